/*
 * Converts Road values to and from JSON objects with Moshi, reading the keys direction, distance,
 * location and name into nullable locals. fromJson records in a bit mask which keys appeared. It
 * then builds Road directly when all four did, or through Kotlin's default-argument constructor
 * when any is missing. toJson writes all four keys in a fixed order, and the only state kept
 * between calls is the lazily cached reflective constructor.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RoadJsonAdapter(moshi: Moshi) : JsonAdapter<Road>() {

    /**
     * Positions here are the numbers selectName returns below, so this order must match the when
     * branches and the mask bits 1, 2, 4 and 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("direction", "distance", "location", "name")
    /**
     * One String adapter serves direction, distance and name alike.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "direction")
    private val locationAdapter: JsonAdapter<LocationX> = moshi.adapter(LocationX::class.java, emptySet(), "location")

    @Volatile
    private var cachedConstructor: Constructor<Road>? = null

    override fun fromJson(reader: JsonReader): Road {
        reader.beginObject()

        var nullableString_direction: String? = null
        var nullableString_distance: String? = null
        var nullableLocationX_location: LocationX? = null
        var nullableString_name: String? = null

        // Starts with every bit set, and bit i is cleared when the key at options index i is read;
        // a duplicate key overwrites the local and leaves the mask unchanged.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Values are stored without a null check, so an explicit JSON null reaches
                    // Road as null.
                    nullableString_direction = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    nullableString_distance = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    nullableLocationX_location = locationAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    nullableString_name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Keys outside options are skipped together with their values, so unknown
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFF0 means the low four bits are all clear, that is, every key was present; JSON
        // holding only name leaves the mask at 0xFFFFFFF7 and takes the else path.
        return if (mask0 == 0xFFFFFFF0.toInt()) {
            Road(
                direction = nullableString_direction,
                distance = nullableString_distance,
                location = nullableLocationX_location,
                name = nullableString_name,
            )
        } else {
            // The synthetic constructor takes the four values plus the mask and a marker, and
            // parameters whose bit is still set get their declared defaults instead of the passed
            // value. It is looked up on the first incomplete object and kept in the volatile
            // field.
            val localConstructor: Constructor<Road> = cachedConstructor ?: Road::class.java.getDeclaredConstructor(String::class.java, String::class.java, LocationX::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                cachedConstructor = it
            }

            localConstructor.newInstance(
                nullableString_direction,
                nullableString_distance,
                nullableLocationX_location,
                nullableString_name,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Road?) {
        // Accepts only a non-null Road; a null throws instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("direction")
        stringAdapter.toJson(writer, value_.direction)

        writer.name("distance")
        stringAdapter.toJson(writer, value_.distance)

        writer.name("location")
        locationAdapter.toJson(writer, value_.location)

        writer.name("name")
        stringAdapter.toJson(writer, value_.name)

        writer.endObject()
    }

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Road").append(')')
    }
}
