/*
 * Moshi JSON adapter for LocationDistanceBean that reads the seven nullable number fields in any
 * order and writes all seven back, nulls included. While reading, a bit mask records which fields
 * were present. If all seven appeared, the primary constructor is called directly. Otherwise a
 * reflective constructor receives the mask so the missing fields take their declared defaults.
 */
package app.renratec.bind.exchange.location.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LocationDistanceBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocationDistanceBean>() {
    /**
     * selectName returns the index in this list, 0 through 6, which the when branches and mask
     * bits in fromJson follow. It returns -1 for names not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "latestLatitude", "latestLongitude", "previousLatitude", "previousLongitude",
        "similarity", "gpsComparisonDistance", "amapComparisonDistance"
    )

    /**
     * One nullable Double adapter serves all five Double fields; a JSON null yields null instead
     * of throwing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "latestLatitude")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "gpsComparisonDistance")

    /**
     * Caches the reflectively found constructor. Volatile makes a constructor stored by one thread
     * visible to the others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LocationDistanceBean>? = null

    override fun fromJson(reader: JsonReader): LocationDistanceBean {
        reader.beginObject()

        var latestLatitude: Double? = null
        var latestLongitude: Double? = null
        var previousLatitude: Double? = null
        var previousLongitude: Double? = null
        var similarity: Double? = null
        var gpsComparisonDistance: Float? = null
        var amapComparisonDistance: Float? = null
        // Starts with every bit set. Reading field i clears bit i, so a set bit means the field
        // was absent and needs its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, so extra JSON fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    latestLatitude = nullableDoubleAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, since the field was present with
                    // value null.
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    latestLongitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    previousLatitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    previousLongitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    similarity = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    gpsComparisonDistance = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    amapComparisonDistance = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
            }
        }
        reader.endObject()
        // All seven fields read clears bits 0 through 6, leaving 0xFFFFFF80. For example, if only
        // latestLatitude and similarity appear, bits 0 and 4 clear to 0xFFFFFFEE, and that case
        // falls through to the reflective path.
        if (mask == 0xFFFFFF80.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return LocationDistanceBean(
                latestLatitude = latestLatitude as Double?,
                latestLongitude = latestLongitude as Double?,
                previousLatitude = previousLatitude as Double?,
                previousLongitude = previousLongitude as Double?,
                similarity = similarity as Double?,
                gpsComparisonDistance = gpsComparisonDistance as Float?,
                amapComparisonDistance = amapComparisonDistance as Float?,
            )
        }
        var constructor: Constructor<LocationDistanceBean>? = constructorRef
        if (constructor == null) {
            // The signature is the seven fields, then an Int mask, then a marker, which is how
            // Kotlin's default-argument constructor is declared.
            constructor = LocationDistanceBean::class.java.getDeclaredConstructor(
                Double::class.javaObjectType, Double::class.javaObjectType,
                Double::class.javaObjectType, Double::class.javaObjectType,
                Double::class.javaObjectType, Float::class.javaObjectType,
                Float::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // The constructor applies the declared defaults, all null here, where the mask bit is set,
        // and the values read everywhere else.
        return constructor.newInstance(
            latestLatitude, latestLongitude, previousLatitude, previousLongitude,
            similarity, gpsComparisonDistance, amapComparisonDistance,
            mask, null
        )
    }

    override fun toJson(writer: JsonWriter, bean_: LocationDistanceBean?) {
        // A null bean is rejected; callers writing nullable values must wrap this adapter with
        // nullSafe().
        if (bean_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("latestLatitude")
        nullableDoubleAdapter.toJson(writer, bean_.latestLatitude)
        writer.name("latestLongitude")
        nullableDoubleAdapter.toJson(writer, bean_.latestLongitude)
        writer.name("previousLatitude")
        nullableDoubleAdapter.toJson(writer, bean_.previousLatitude)
        writer.name("previousLongitude")
        nullableDoubleAdapter.toJson(writer, bean_.previousLongitude)
        writer.name("similarity")
        nullableDoubleAdapter.toJson(writer, bean_.similarity)
        writer.name("gpsComparisonDistance")
        nullableFloatAdapter.toJson(writer, bean_.gpsComparisonDistance)
        writer.name("amapComparisonDistance")
        nullableFloatAdapter.toJson(writer, bean_.amapComparisonDistance)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(42).append("GeneratedJsonAdapter(").append("LocationDistanceBean")
            .append(')').toString()
    }
}
