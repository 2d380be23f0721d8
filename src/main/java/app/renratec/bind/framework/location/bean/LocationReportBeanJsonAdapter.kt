/*
 * Converts LocationReportBean to and from JSON objects for Moshi. fromJson reads names in any
 * order and matches them against options by index. It reads each value with the shared adapter for
 * its type and records which properties appeared in a bit mask. That mask then decides between the
 * primary constructor and Kotlin's synthetic defaults constructor, which is found by reflection
 * once and cached. toJson writes all eighteen properties under the same names in a fixed order,
 * and unknown names are skipped on read, so extra JSON keys never fail parsing.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LocationReportBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationReportBean>() {
    /**
     * Index order here must match the when branches in fromJson and the bit each branch clears:
     * index n clears bit 1 shl n, so a reorder would put values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude",
        "latitude", "time", "accuracy", "speed", "provider", "isForeign", "locationType",
        "conScenario", "buildingId", "floor", "locationMode", "gpsAccuracyStatus", "street",
        "locationSource", "errorCode", "errorMsg", "isInstalledHighDangerMockApp")

    /**
     * One adapter per boxed type serves every property of that type, e.g. intAdapter reads and
     * writes locationType, conScenario, locationMode, gpsAccuracyStatus and errorCode.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "longitude")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "time")

    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "accuracy")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "provider")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isForeign")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "locationType")

    @Volatile
    private var constructorRef: Constructor<LocationReportBean>? = null

    override fun fromJson(reader: JsonReader): LocationReportBean {
        // Locals start null; a property sent as JSON null also ends up null here, and an absent
        // one is told apart only by its bit in mask0.
        var longitude: Double? = null
        var latitude: Double? = null
        var time: Long? = null
        var accuracy: Float? = null
        var speed: Float? = null
        var provider: String? = null
        var isForeign: Boolean? = null
        var locationType: Int? = null
        var conScenario: Int? = null
        var buildingId: String? = null
        var floor: String? = null
        var locationMode: Int? = null
        var gpsAccuracyStatus: Int? = null
        var street: String? = null
        var locationSource: String? = null
        var errorCode: Int? = null
        var errorMsg: String? = null
        var isInstalledHighDangerMockApp: Boolean? = null
        // -1 sets all 32 bits; bits 0 to 17 stand for the 18 properties, and a bit still set means
        // the property was not read and must take its declared default.
        var mask0 = -1
        reader.beginObject()
        // Reads until the object's closing brace; a name repeated in the input is read again and
        // the later value wins.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for a name not in options, so both the name and its
                    // whole value, nested or not, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    // Clears bit 0 to mark longitude as present, even when its value is null.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    time = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    accuracy = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    speed = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    provider = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    isForeign = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    locationType = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    conScenario = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    buildingId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    floor = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    locationMode = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    gpsAccuracyStatus = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    street = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    locationSource = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    errorCode = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    errorMsg = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    isInstalledHighDangerMockApp = booleanAdapter.fromJson(reader)
                    // Bit 17 is the highest used; if every name appeared, mask0 ends as
                    // 0xFFFC0000, the value tested below.
                    mask0 = mask0 and 0x20000.inv()
                }
            }
        }
        reader.endObject()
        // Every field was present: no defaults needed, call the primary constructor directly
        return if (mask0 == 0xFFFC0000.toInt()) {
            LocationReportBean(longitude, latitude, time, accuracy, speed,
                provider, isForeign, locationType, conScenario, buildingId,
                floor, locationMode, gpsAccuracyStatus, street, locationSource,
                errorCode, errorMsg, isInstalledHighDangerMockApp)
        } else {
            // Kotlin's synthetic constructor takes the 18 values, an Int mask and a
            // DefaultConstructorMarker; for each set mask bit it ignores the passed value and uses
            // the declared default.
            val localConstructor: Constructor<LocationReportBean> = this.constructorRef
                ?: LocationReportBean::class.java.getDeclaredConstructor(
                    Double::class.javaObjectType, Double::class.javaObjectType,
                    Long::class.javaObjectType, Float::class.javaObjectType,
                    Float::class.javaObjectType, String::class.java,
                    Boolean::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java,
                    String::class.java, Int::class.javaObjectType,
                    String::class.java, Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Example: input {"time":5} clears only bit 2, so mask0 is 0xFFFFFFFB; time becomes 5,
            // longitude and latitude 0.0, isForeign false, errorMsg "" and the rest null. The
            // final null fills the marker slot.
            localConstructor.newInstance(
                longitude, latitude, time, accuracy, speed, provider,
                isForeign, locationType, conScenario, buildingId, floor,
                locationMode, gpsAccuracyStatus, street, locationSource,
                errorCode, errorMsg, isInstalledHighDangerMockApp, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LocationReportBean?) {
        // The bean itself may not be null; its nullable properties are still handed to the type
        // adapters below.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Every property is written, including null ones; whether a null appears in the output is
        // decided by the writer's serializeNulls setting.
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("accuracy")
        floatAdapter.toJson(writer, value_.accuracy)
        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("isForeign")
        booleanAdapter.toJson(writer, value_.isForeign)
        writer.name("locationType")
        intAdapter.toJson(writer, value_.locationType)
        writer.name("conScenario")
        intAdapter.toJson(writer, value_.conScenario)
        writer.name("buildingId")
        stringAdapter.toJson(writer, value_.buildingId)
        writer.name("floor")
        stringAdapter.toJson(writer, value_.floor)
        writer.name("locationMode")
        intAdapter.toJson(writer, value_.locationMode)
        writer.name("gpsAccuracyStatus")
        intAdapter.toJson(writer, value_.gpsAccuracyStatus)
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("locationSource")
        stringAdapter.toJson(writer, value_.locationSource)
        writer.name("errorCode")
        intAdapter.toJson(writer, value_.errorCode)
        writer.name("errorMsg")
        stringAdapter.toJson(writer, value_.errorMsg)
        writer.name("isInstalledHighDangerMockApp")
        booleanAdapter.toJson(writer, value_.isInstalledHighDangerMockApp)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns "GeneratedJsonAdapter(LocationReportBean)"; 40 is only the builder's starting
        // capacity.
        return StringBuilder(40)
            .append("GeneratedJsonAdapter(")
            .append("LocationReportBean")
            .append(')')
            .toString()
    }
}
