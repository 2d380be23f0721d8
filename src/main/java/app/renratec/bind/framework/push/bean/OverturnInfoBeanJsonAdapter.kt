/*
 * Converts between OverturnInfoBean and a JSON object with one "type" key.
 * UmengMsgExtraInfoBeanJsonAdapter also uses it for the nested "overturnInfo" object. fromJson
 * rejects a JSON null. When the key is missing, it builds the bean through the cached reflective
 * default-argument constructor, so type becomes "".
 */
package app.renratec.bind.framework.push.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see [OverturnInfoBean]
 *
 */
class OverturnInfoBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OverturnInfoBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "type",
        )

    @Volatile
    private var constructorRef: Constructor<OverturnInfoBean>? = null

    override fun fromJson(reader: JsonReader): OverturnInfoBean {
        var mask0 = -1
        // The null start value is only a placeholder. It reaches the reflective constructor only
        // when "type" is absent, and that constructor then ignores it because bit 0 is still set.
        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Util.unexpectedNull builds the exception thrown for a JSON null, naming both
                    // the property and the JSON key.
                    type =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All values were present: use the primary constructor directly.
        if (mask0 == -2) {
            return OverturnInfoBean(type as String)
        }

        // Example: {} leaves mask0 at -1, so the default-argument constructor receives (null, -1,
        // null) and uses "" for type.
        val localConstructor: Constructor<OverturnInfoBean>? = this.constructorRef
        return if (localConstructor == null) {
            val constructor =
                OverturnInfoBean::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            // No lock guards this store, so concurrent first calls may each look up the
            // constructor before one of them is cached.
            this.constructorRef = constructor
            constructor.newInstance(type, mask0, null)
        } else {
            localConstructor.newInstance(type, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: OverturnInfoBean?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is 21 characters for the prefix, 16 for "OverturnInfoBean" and 1 for ')'.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("OverturnInfoBean").append(')')
        return sb.toString()
    }
}
