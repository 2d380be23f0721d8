/*
 * Converts IndexUpdatePositionBean to and from a JSON object of twelve keys, using one Moshi
 * adapter for each value type. fromJson reads keys in any order and matches them through options.
 * It stores each value and clears that field's bit in an Int mask, and it skips names it does not
 * know. After the object ends, the mask shows whether every key appeared. If so, the primary
 * constructor is used; if not, a reflected default-filling constructor cached in constructorRef is
 * used. toJson writes the same twelve keys in declaration order, and moveType goes under "traffic"
 * on both sides.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class IndexUpdatePositionBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IndexUpdatePositionBean>() {
    /**
     * Each name's index must equal its constant in the companion; the sixth name is "traffic",
     * which feeds moveType.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "longitude",
            "latitude",
            "gpsLocateTime",
            "street",
            "distance",
            "traffic",
            "speed",
            "realTimeMobilityOn",
            "accuracy",
            "drawCircle",
            "distanceValue",
            "distanceUnit",
        )

    /**
     * This one adapter serves longitude, latitude and accuracy. The Long adapter serves
     * gpsLocateTime and distance, the String adapter serves four fields, and the Boolean adapter
     * serves two.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "longitude")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "gpsLocateTime")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "street")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "speed")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "realTimeMobilityOn")

    /**
     * Looked up by reflection only when an object lacks a key, then reused; concurrent first calls
     * may each look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<IndexUpdatePositionBean>? = null

    override fun fromJson(reader: JsonReader): IndexUpdatePositionBean {
        reader.beginObject()
        var longitude: Double? = null
        var latitude: Double? = null
        var gpsLocateTime: Long? = null
        var street: String? = null
        var distance: Long? = null
        var moveType: String? = null
        var speed: Float? = null
        var realTimeMobilityOn: Boolean? = null
        var accuracy: Double? = null
        var drawCircle: Boolean? = null
        var distanceValue: String? = null
        var distanceUnit: String? = null
        // All 32 bits start set. Bits 0 to 11 stand for the twelve properties in declaration
        // order, and a bit is cleared once its key is read.
        var mask = ALL_PRESENT

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown name and its whole value are consumed, so extra fields in the
                    // payload do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                LONGITUDE -> {
                    // An explicit JSON null still clears the bit, because the key was present.
                    longitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }

                LATITUDE -> {
                    latitude = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }

                GPS_LOCATE_TIME -> {
                    gpsLocateTime = nullableLongAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }

                STREET -> {
                    street = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }

                DISTANCE -> {
                    distance = nullableLongAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }

                MOVE_TYPE -> {
                    // The JSON key is "traffic", matched at index 5.
                    moveType = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }

                SPEED -> {
                    speed = nullableFloatAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }

                REAL_TIME_MOBILITY_ON -> {
                    realTimeMobilityOn = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }

                ACCURACY -> {
                    accuracy = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }

                DRAW_CIRCLE -> {
                    drawCircle = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 9).inv()
                }

                DISTANCE_VALUE -> {
                    distanceValue = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 10).inv()
                }

                DISTANCE_UNIT -> {
                    distanceUnit = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 11).inv()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor; otherwise the synthetic one fills in defaults for the set bits.
        return if (mask == 0xfffff000.toInt()) {
            // 0xfffff000 is all ones with the low 12 bits cleared, meaning all twelve keys were
            // seen. Since every default in the bean is null, both branches yield equal values for
            // the same input.
            IndexUpdatePositionBean(
                longitude = longitude,
                latitude = latitude,
                gpsLocateTime = gpsLocateTime,
                street = street,
                distance = distance,
                moveType = moveType,
                speed = speed,
                realTimeMobilityOn = realTimeMobilityOn,
                accuracy = accuracy,
                drawCircle = drawCircle,
                distanceValue = distanceValue,
                distanceUnit = distanceUnit,
            )
        } else {
            // The parameter types must follow the bean's property order, then the Int mask and the
            // marker class. A change to the bean's parameters needs the same change here, or
            // getDeclaredConstructor throws NoSuchMethodException. Example: with only longitude
            // and latitude present, mask is 0xFFFFFFFC, so bits 2 to 11 ask for defaults on the
            // other ten fields.
            val localConstructor = constructorRef ?: IndexUpdatePositionBean::class.java.getDeclaredConstructor(
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Float::class.javaObjectType,
                Boolean::class.javaObjectType,
                Double::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                @Suppress("LeakingThis")
                constructorRef = it
            }

            // Arguments go in the same order as the lookup above; the trailing null fills the
            // marker parameter.
            localConstructor.newInstance(
                longitude,
                latitude,
                gpsLocateTime,
                street,
                distance,
                moveType,
                speed,
                realTimeMobilityOn,
                accuracy,
                drawCircle,
                distanceValue,
                distanceUnit,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: IndexUpdatePositionBean?,
    ) {
        // A null bean is rejected; callers that need null output must wrap this adapter with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is emitted even when its value is null, and how those nulls appear is left to
        // the writer's own settings.
        writer.beginObject()
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        nullableDoubleAdapter.toJson(writer, value.latitude)
        writer.name("gpsLocateTime")
        nullableLongAdapter.toJson(writer, value.gpsLocateTime)
        writer.name("street")
        nullableStringAdapter.toJson(writer, value.street)
        writer.name("distance")
        nullableLongAdapter.toJson(writer, value.distance)
        // Written as "traffic" so the output reads back through the same options entry.
        writer.name("traffic")
        nullableStringAdapter.toJson(writer, value.moveType)
        writer.name("speed")
        nullableFloatAdapter.toJson(writer, value.speed)
        writer.name("realTimeMobilityOn")
        nullableBooleanAdapter.toJson(writer, value.realTimeMobilityOn)
        writer.name("accuracy")
        nullableDoubleAdapter.toJson(writer, value.accuracy)
        writer.name("drawCircle")
        nullableBooleanAdapter.toJson(writer, value.drawCircle)
        writer.name("distanceValue")
        nullableStringAdapter.toJson(writer, value.distanceValue)
        writer.name("distanceUnit")
        nullableStringAdapter.toJson(writer, value.distanceUnit)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IndexUpdatePositionBean)"

    /**
     * These indexes must line up with the order in options and with the bit positions used in
     * fromJson.
     */
    private companion object {
        private const val ALL_PRESENT = 0xFFFFFFFF.toInt()
        private const val LONGITUDE = 0
        private const val LATITUDE = 1
        private const val GPS_LOCATE_TIME = 2
        private const val STREET = 3
        private const val DISTANCE = 4
        private const val MOVE_TYPE = 5
        private const val SPEED = 6
        private const val REAL_TIME_MOBILITY_ON = 7
        private const val ACCURACY = 8
        private const val DRAW_CIRCLE = 9
        private const val DISTANCE_VALUE = 10
        private const val DISTANCE_UNIT = 11
    }
}
