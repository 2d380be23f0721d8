/*
 * Reads and writes BusinessInfo JSON through Moshi using three sub-adapters: one for the Int?
 * fields adcode and distance, one for the String? fields direction and name, and one for the
 * nested location. fromJson records which of the five keys appeared in a bitmask. It uses that
 * mask to call either the plain constructor or the default-arguments constructor, so missing keys
 * take the class defaults (0, "" or a new LocationX()). toJson writes all five keys in options
 * order.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BusinessInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BusinessInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("adcode", "direction",
        "distance", "location", "name")

    private val adcodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "adcode")

    private val directionAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "direction")

    private val locationAdapter: JsonAdapter<LocationX?> = moshi.adapter(LocationX::class.java,
        emptySet(), "location")

    @Volatile
    private var constructorRef: Constructor<BusinessInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "BusinessInfo" + ")"

    override fun fromJson(reader: JsonReader): BusinessInfo {
        var adcode: Int? = null
        var direction: String? = null
        var distance: Int? = null
        var location: LocationX? = null
        var name: String? = null
        // Bits 0 to 4 match the options indexes. Each key read clears its bit even when its value
        // is null, so {"adcode": null} yields adcode null while a missing adcode yields the
        // default 0.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    adcode = adcodeAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    direction = directionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    distance = adcodeAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    location = locationAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000008).inv()
                }
                4 -> {
                    name = directionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000010).inv()
                }
            }
        }
        reader.endObject()
        // All bits set means -1 with bits 0 to 4 cleared, which is 0xffffffe0. Example: {"name":
        // "x"} clears only bit 4, giving 0xffffffef, so the reflective branch fills adcode,
        // direction, distance and location from their defaults.
        return if (mask0 == (0xffffffe0).toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            BusinessInfo(
                adcode = adcode,
                direction = direction,
                distance = distance,
                location = location,
                name = name
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BusinessInfo> =
                this.constructorRef ?:
                BusinessInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java, Int::class.javaObjectType, LocationX::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The arguments follow the signature looked up above: the five values, then mask0
            // selecting which defaults apply, then null for the marker.
            localConstructor.newInstance(
                adcode,
                direction,
                distance,
                location,
                name,
                mask0,
                null
            )
        }
    }

    /**
     * Writes adcode, direction, distance, location and name in that order; a null bean throws
     * instead of producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: BusinessInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adcode")
        adcodeAdapter.toJson(writer, value_.adcode)
        writer.name("direction")
        directionAdapter.toJson(writer, value_.direction)
        writer.name("distance")
        adcodeAdapter.toJson(writer, value_.distance)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("name")
        directionAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
