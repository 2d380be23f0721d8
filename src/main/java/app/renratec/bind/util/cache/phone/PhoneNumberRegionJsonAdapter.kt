/*
 * Converts PhoneNumberRegion to and from a JSON object with code, message and data keys. fromJson
 * records which keys appeared in a bitmask. When all three appear, it calls the primary
 * constructor directly. Otherwise it reflectively calls the synthetic defaults constructor, so
 * absent properties take their Kotlin defaults. toJson always writes all three keys.
 */
package app.renratec.bind.util.cache.phone

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhoneNumberRegionJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneNumberRegion>() {
    private val options = JsonReader.Options.of("code", "message", "data")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "code")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "message")
    private val listAdapter = moshi.adapter<List<PhoneNumberRegionBean>>(
        Types.newParameterizedType(List::class.java, PhoneNumberRegionBean::class.java),
        emptySet(),
        "data",
    )

    @Volatile
    private var constructorRef: Constructor<PhoneNumberRegion>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PhoneNumberRegion").append(')')
    }

    override fun fromJson(reader: JsonReader): PhoneNumberRegion {
        // These placeholders reach the instance only when their mask bit is cleared; otherwise the
        // defaults constructor substitutes -1, null or an empty list.
        var code = 0
        var message: String? = null
        var data: List<PhoneNumberRegionBean>? = null
        // Each bit cleared marks a property read from JSON; unset ones use the constructor defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                    // Bit 0 marks code, bit 1 message and bit 2 data. For example, a payload
                    // holding only code and data leaves the mask at 0xfffffffa.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // Unlike code and data, message accepts an explicit null.
                    message = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    data = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A mask of 0xfffffff8 means all three low bits were cleared, so every property came from
        // JSON.
        if (mask == 0xfffffff8.toInt()) {
            return PhoneNumberRegion(code, message, data as MutableList<PhoneNumberRegionBean>)
        }
        val localConstructor: Constructor<PhoneNumberRegion> = this.constructorRef
            ?: PhoneNumberRegion::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER parameter, and mask tells the
        // constructor which arguments to replace with defaults.
        return localConstructor.newInstance(code, message, data, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PhoneNumberRegion?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("data")
        listAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
