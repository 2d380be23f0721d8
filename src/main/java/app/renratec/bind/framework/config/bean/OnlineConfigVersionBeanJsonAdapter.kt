/*
 * Reads and writes OnlineConfigVersionBean as a JSON object with fVersion and content keys through
 * Moshi, using one String adapter for both. fromJson clears bit 0 or 1 of a mask as each key is
 * read and builds the bean directly when both keys were seen. Otherwise it goes through a cached,
 * reflectively found default-arguments constructor, which fills any absent key with its
 * empty-string default.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [OnlineConfigVersionBean].
 */
class OnlineConfigVersionBeanJsonAdapter(moshi: Moshi) :
        JsonAdapter<OnlineConfigVersionBean>() {
    @Volatile
    private var constructorCache: Constructor<OnlineConfigVersionBean>? = null
    private val options: JsonReader.Options = JsonReader.Options.of(
            "fVersion", "content")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fVersion")

    override fun fromJson(reader: JsonReader): OnlineConfigVersionBean {
        var fVersion: String? = null
        var content: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is fVersion and index 1 is content, while -1 marks an unknown key, which is
            // skipped together with its value. A JSON null for either known key throws.
            when (reader.selectName(options)) {
                -1 -> {

                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    fVersion = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("fVersion", "fVersion", reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    content = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and -3
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 are both cleared, so both keys were read. With only fVersion
        // present, mask0 is -2 with bit 1 still set, which sends the parse to the else branch and
        // leaves content at its empty-string default.
        return if (mask0 == -4) {
            // Arguments of Constructor invocation do not contain default masks and marker
            // instances, invoke directly
            @Suppress("UNCHECKED_CAST")
            OnlineConfigVersionBean(
                    fVersion!!,
                    content!!
                )
        } else {
            // Some properties were absent: the synthetic constructor applies their defaults
            // according to the mask.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorCache ?: OnlineConfigVersionBean::class
                    .java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorCache = it }
            // The arguments are fVersion, content, mask0 and null for the marker. A null passed
            // for a property whose bit is still set is replaced by that property's default.
            localConstructor.newInstance(
                    fVersion,
                    content,
                    mask0,
                    null)
        }
    }

    /**
     * A null bean throws, and both keys are always written, so the output reads back through the
     * direct-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value_: OnlineConfigVersionBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fVersion")
        stringAdapter.toJson(writer, value_.fVersion)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OnlineConfigVersionBean)"
    }
}
