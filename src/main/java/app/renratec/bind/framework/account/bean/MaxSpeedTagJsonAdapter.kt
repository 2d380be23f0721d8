/*
 * Reads and writes MaxSpeedTag as a JSON object with four numeric fields, using one Double adapter
 * for both coordinates and one Int adapter for both speeds. fromJson starts each property at its
 * default and clears one mask bit per field read. It then builds the object directly when all four
 * fields were present, or through a reflectively found defaults constructor otherwise. toJson
 * writes all four fields in a fixed order.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MaxSpeedTagJsonAdapter(moshi: Moshi) : JsonAdapter<MaxSpeedTag>() {
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MaxSpeedTag").append(')')
    }

    /**
     * The order fixes the indices: longitude 0, latitude 1, speedKm 2, speed 3, and both the when
     * branches and the mask bits follow them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude", "speedKm",
            "speed")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "longitude")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "speedKm")

    /**
     * Looked up once, on the first read that lacks any field, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<MaxSpeedTag>? = null

    public override fun fromJson(reader: JsonReader): MaxSpeedTag {
        var longitude: Double? = 0.0
        var latitude: Double? = 0.0
        var speedKm: Int? = 0
        var speed: Int? = 0
        // Each cleared bit marks a property that was read from the JSON.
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
                    // A JSON null throws rather than falling back to 0.0; only an absent key gets
                    // the default.
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
                            "longitude", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
                            "latitude", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    speedKm = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speedKm",
                            "speedKm", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed",
                            reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 1, 2, 4 and 8 of -1 gives -16. Example: reading only longitude and speed
        // clears bits 1 and 8, which leaves -10, so the else branch runs.
        return if (mask0 == -16) {
            MaxSpeedTag(
                    longitude = longitude as Double,
                    latitude = latitude as Double,
                    speedKm = speedKm as Int,
                    speed = speed as Int
            )
        } else {
            // This constructor takes the four values plus the mask and a marker. For mask -10 it
            // keeps the longitude and speed that were read, and sets latitude and speedKm to their
            // defaults 0.0 and 0 in place of the values passed in.
            val localConstructor: Constructor<MaxSpeedTag> = this.constructorRef ?:
            MaxSpeedTag::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    longitude,
                    latitude,
                    speedKm,
                    speed,
                    mask0,
                    null
            )
        }
    }

    /**
     * Every field is written even when it equals its default, so reading this output back takes
     * the direct-constructor branch.
     */
    public override fun toJson(writer: JsonWriter, value: MaxSpeedTag?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("speedKm")
        intAdapter.toJson(writer, value.speedKm)
        writer.name("speed")
        intAdapter.toJson(writer, value.speed)
        writer.endObject()
    }
}
