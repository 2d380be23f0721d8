/*
 * Converts CoupleAvatarMarkerContent to and from JSON with Moshi. fromJson collects the four
 * values and clears one mask bit for each property it reads. Every property has a default, so even
 * an object with none of them decodes. With all four present it calls the constructor directly;
 * otherwise the reflected synthetic constructor fills the rest from defaults. toJson writes all
 * four keys in a fixed order.
 */
package app.renratec.bind.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoupleAvatarMarkerContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoupleAvatarMarkerContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "avatarUrl", "battery",
            "chargingVisible")

    @Volatile private var constructorRef: Constructor<CoupleAvatarMarkerContent>? = null

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "battery")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "chargingVisible")

    override fun fromJson(reader: JsonReader): CoupleAvatarMarkerContent {
        var name: String? = null
        var avatarUrl: String? = null
        // battery and chargingVisible start at 0 and false rather than null, because reflection
        // cannot pass null into the primitive int and boolean constructor slots. Their mask bits
        // still decide whether the defaults are used.
        var battery: Int? = 0
        var chargingVisible: Boolean? = false
        // Bits 0 to 3 map to name, avatarUrl, battery and chargingVisible. Each branch clears its
        // bit only after storing a non-null value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any key throws, even though every property has a default.
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                            reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    avatarUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarUrl", "avatarUrl",
                            reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    battery = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("battery", "battery",
                            reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    chargingVisible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chargingVisible",
                            "chargingVisible", reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF0 means all four bits are cleared. Example: {"name":"a","battery":50} leaves
        // mask0 = -1 & ~1 & ~4 = 0xFFFFFFFA, so the reflective branch runs and avatarUrl and
        // chargingVisible take their defaults. An empty object leaves mask0 at -1, and every
        // default applies.
        if (mask0 == 0xFFFFFFF0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CoupleAvatarMarkerContent(
                name = name as String,
                avatarUrl = avatarUrl as String,
                battery = battery!!,
                chargingVisible = chargingVisible!!)
        } else {
            // The parameter list mirrors the synthetic constructor: the four properties, then the
            // int mask, then a marker that is passed as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                CoupleAvatarMarkerContent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                    it }
            // Call the synthetic constructor with the parameter array and mask
            return localConstructor.newInstance(name, avatarUrl, battery, chargingVisible, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: CoupleAvatarMarkerContent?) {
        // A null bean throws here; use nullSafe() to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("avatarUrl")
        stringAdapter.toJson(writer, value.avatarUrl)
        writer.name("battery")
        intAdapter.toJson(writer, value.battery)
        writer.name("chargingVisible")
        booleanAdapter.toJson(writer, value.chargingVisible)
        writer.endObject()
    }

    /**
     * The capacity of 47 is 21 + 25 + 1, the exact length of the output.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("CoupleAvatarMarkerContent").append(')')
    }
}
