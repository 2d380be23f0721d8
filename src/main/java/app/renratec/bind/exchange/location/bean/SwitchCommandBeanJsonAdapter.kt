/*
 * Converts SwitchCommandBean to and from a one-key JSON object with Moshi's streaming API.
 * fromJson reads "result" through a Boolean adapter and clears bit 0 of a mask when the key
 * appears. It then calls the plain constructor, or, if the key was missing, a reflectively
 * looked-up defaults constructor so that the class's own default applies.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SwitchCommandBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SwitchCommandBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<SwitchCommandBean>? = null

    override fun fromJson(reader: JsonReader): SwitchCommandBean {
        // false is only a placeholder; when the key is missing, the constructor ignores it because
        // bit 0 is still set.
        var result: Boolean? = false
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws instead of falling back to the default.
                    result = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                        "result", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFE means bit 0 was cleared, so "result" was present. An empty object {} leaves
        // mask at -1 and goes to the reflective path.
        return if (mask == 0xFFFFFFFE.toInt()) {
            SwitchCommandBean(result = result!!)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
            // The constructor takes the Boolean, the Int mask and the marker, and is cached in the
            // volatile field after the first lookup.
            val constructor: Constructor<SwitchCommandBean> = localConstructor ?:
                    SwitchCommandBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            constructor.newInstance(result, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SwitchCommandBean?) {
        // Null values must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        booleanAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    /**
     * 39 equals the length of the output string.
     */
    override fun toString(): String =
            buildString(39) { append("GeneratedJsonAdapter(").append("SwitchCommandBean").append(')') }
}
