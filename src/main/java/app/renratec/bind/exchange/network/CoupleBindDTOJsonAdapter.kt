/*
 * Converts between JSON objects and CoupleBindDTO with Moshi, using the property names themselves
 * as keys. fromJson clears one mask bit per known key it reads and skips the rest. When all four
 * keys appeared it calls the constructor directly; otherwise the defaults constructor fills the
 * absent ones, so a missing zone becomes "86". zone may not be an explicit null, but the other
 * three may. toJson always writes the four keys in a fixed order.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoupleBindDTOJsonAdapter : JsonAdapter<CoupleBindDTO> {

    private val options: JsonReader.Options

    private val zoneAdapter: JsonAdapter<String>

    private val stringAdapter: JsonAdapter<String>

    @Volatile
    private var constructorRef: Constructor<CoupleBindDTO>? = null

    constructor(moshi: Moshi) {
        val names = arrayOf("zone", "phone", "bindCode", "agree")
        options = JsonReader.Options.of(*names)
        zoneAdapter = moshi.adapter(String::class.java, emptySet(), "zone")
        // Shared by phone, bindCode and agree, which are all nullable Strings.
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "phone")
    }

    override fun fromJson(reader: JsonReader): CoupleBindDTO {
        var zone: String? = null
        var phone: String? = null
        var bindCode: String? = null
        var agree: String? = null
        // Bits 0 to 3 stand for zone, phone, bindCode and agree, and a cleared bit means the key
        // was read; with only zone and phone present, -1 and not 1 and not 2 gives -4.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    zone = zoneAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zone", "zone", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    bindCode = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    agree = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with bits 0 to 3 cleared, so every key was read; zone is non-null here because
        // bit 0 is cleared only after a non-null zone is stored.
        return if (mask == -16) {
            /* every property was present, so no default values are needed */
            CoupleBindDTO(
                    zone = zone as String,
                    phone = phone,
                    bindCode = bindCode,
                    agree = agree
            )
        } else {
            // Absent values go in as null, and their still-set mask bits tell the defaults
            // constructor to replace them, for example zone with "86".
            val localConstructor: Constructor<CoupleBindDTO> = this.constructorRef ?:
              CoupleBindDTO::class.java.getDeclaredConstructor(
                      String::class.java, String::class.java, String::class.java, String::class.java,
                      Int::class.javaPrimitiveType,
                      Util.DEFAULT_CONSTRUCTOR_MARKER
              ).also { this.constructorRef = it }
            localConstructor.newInstance(
                    zone,
                    phone,
                    bindCode,
                    agree,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CoupleBindDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zone")
        zoneAdapter.toJson(writer, value_.zone)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("bindCode")
        stringAdapter.toJson(writer, value_.bindCode)
        writer.name("agree")
        stringAdapter.toJson(writer, value_.agree)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("CoupleBindDTO").append(')')
        }
    }
}
