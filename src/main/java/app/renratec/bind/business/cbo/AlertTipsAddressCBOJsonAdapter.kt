/*
 * Moshi JSON adapter for AlertTipsAddressCBO that reads and writes its four fields by name.
 * fromJson records in a bitmask which keys appeared. If all four keys appeared, it calls the
 * normal constructor. Otherwise it uses the synthetic defaults constructor, found by reflection
 * and cached, so that missing keys take their declared defaults. toJson always writes all four
 * keys, nulls included.
 */
package app.renratec.bind.business.cbo

import app.renratec.bind.business.obo.AlertTipsAddressJumpOBO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AlertTipsAddressCBOJsonAdapter(moshi: Moshi) : JsonAdapter<AlertTipsAddressCBO>() {
    /**
     * The option index order (street 0 to externalStreet 3) fixes both the when branches and the
     * mask bit each key clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("street", "streetType", "jump",
            "externalStreet")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "street")

    private val alertTipsAddressJumpOBOAdapter: JsonAdapter<AlertTipsAddressJumpOBO?> =
            moshi.adapter(AlertTipsAddressJumpOBO::class.java, emptySet(), "jump")

    /**
     * Volatile, so a constructor cached on one thread is seen by others; if two threads race, both
     * just look up the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AlertTipsAddressCBO>? = null

    override fun fromJson(reader: JsonReader): AlertTipsAddressCBO {
        var street: String? = null
        var streetType: String? = null
        var jump: AlertTipsAddressJumpOBO? = null
        var externalStreet: String? = null
        // A set bit means that property was not seen; option index i clears bit i, so reading
        // street clears bit 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    street = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    streetType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    jump = alertTipsAddressJumpOBOAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    externalStreet = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra payload fields
                    // do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0x0f.inv() is -16, meaning every bit is set except the low four, which happens only when
        // all four keys were present; for example, a missing jump leaves mask0 at -12.
        if (mask0 == 0x0000000f.inv()) {
            return AlertTipsAddressCBO(
                street = street,
                streetType = streetType,
                jump = jump,
                externalStreet = externalStreet
            )
        } else {
            // The defaults constructor takes the four properties, an Int mask and the marker type.
            val localConstructor: Constructor<AlertTipsAddressCBO> = this.constructorRef ?:
                    AlertTipsAddressCBO::class.java.getDeclaredConstructor(String::class.java,
		            String::class.java, AlertTipsAddressJumpOBO::class.java, String::class.java,
		            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 tells the constructor which arguments to replace with their defaults, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                street,
                streetType,
                jump,
                externalStreet,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AlertTipsAddressCBO?) {
        if (value_ == null) {
	        // Null values are refused here; wrapping the adapter with nullSafe makes it write JSON
	        // null instead.
	        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("streetType")
        stringAdapter.toJson(writer, value_.streetType)
        writer.name("jump")
        alertTipsAddressJumpOBOAdapter.toJson(writer, value_.jump)
        writer.name("externalStreet")
        stringAdapter.toJson(writer, value_.externalStreet)
        writer.endObject()
    }

    /**
     * The capacity of 41 is the exact length of the resulting string.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter").append('(').append("AlertTipsAddressCBO").append(')')
    }
}
