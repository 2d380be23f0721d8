/*
 * Converts MobileReportRequest objects to and from a JSON object with nineteen named keys through
 * Moshi. fromJson matches each key against the options table, reads its value with one of four
 * delegate adapters taken from the Moshi instance at construction, and clears that key's bit in an
 * Int mask. After the object ends, the mask decides between the primary constructor and the Kotlin
 * defaults constructor, which fills in keys that never appeared. toJson writes every property back
 * in the same fixed order. The only mutable field shared between calls is the cached reflective
 * constructor.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MobileReportRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MobileReportRequest>() {
    /**
     * Key order here is what fromJson relies on: selectName returns a key's position, so index 0
     * is initiateRequestReason and index 18 is isStationaryByActivityIdentificationNight, and
     * index i also owns mask bit 1 shl i. Inserting or reordering a key shifts every later branch
     * and bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "initiateRequestReason",
            "type",
            "timezone",
            "brightness",
            "isScreenLock",
            "screenChangeTime",
            "battery",
            "batteryChangeTime",
            "isCharging",
            "chargingChangeTime",
            "network",
            "ssid",
            "bssid",
            "networkChangeTime",
            "localTs",
            "isStationaryByAccelerometer",
            "isStationaryByWifiList",
            "isStationaryByCellList",
            "isStationaryByActivityIdentificationNight",
        )

    /**
     * Shared by the five String properties (initiateRequestReason, type, timezone, ssid, bssid);
     * its nullable type lets JSON null reach the constructor.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "initiateRequestReason",
        )

    /**
     * Boxed Int adapter shared by the nine Int? properties, so JSON null yields a null Int instead
     * of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "brightness",
        )

    /**
     * Boxed Long adapter for the four nullable change-time properties.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "screenChangeTime",
        )

    /**
     * Primitive long adapter used only for localTs, the one non-null property; fromJson still
     * checks its result for null.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType!!,
            emptySet(),
            "localTs",
        )

    @Volatile
    private var constructorRef: Constructor<MobileReportRequest>? = null

    /**
     * Keys missing from the input are left to the class's own defaults, while keys present with
     * JSON null are passed as null, except localTs.
     */
    override fun fromJson(reader: JsonReader): MobileReportRequest {
        var initiateRequestReason: String? = null
        var type: String? = null
        var timezone: String? = null
        var brightness: Int? = null
        var isScreenLock: Int? = null
        var screenChangeTime: Long? = null
        var battery: Int? = null
        var batteryChangeTime: Long? = null
        var isCharging: Int? = null
        var chargingChangeTime: Long? = null
        var network: Int? = null
        var ssid: String? = null
        var bssid: String? = null
        var networkChangeTime: Long? = null
        var localTs: Long? = null
        var isStationaryByAccelerometer: Int? = null
        var isStationaryByWifiList: Int? = null
        var isStationaryByCellList: Int? = null
        var isStationaryByActivityIdentificationNight: Int? = null
        // Preset because newInstance cannot pass null into the primitive long parameter; when
        // localTs is missing, its bit 14 stays set and the constructor uses its own default,
        // ignoring this 0.
        localTs = 0L
        // All 32 bits start set and each key read clears its bit; only the low 19 bits matter, and
        // a bit still set tells the defaults constructor to use that parameter's default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated key is read again and its later value replaces the earlier one; the
                // bit is already clear, so the mask does not change.
                0 -> {
                    initiateRequestReason = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    type = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    timezone = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    brightness = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    isScreenLock = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }

                5 -> {
                    screenChangeTime = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }

                6 -> {
                    battery = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }

                7 -> {
                    batteryChangeTime = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x00000080.inv()
                }

                8 -> {
                    isCharging = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000100.inv()
                }

                9 -> {
                    chargingChangeTime = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x00000200.inv()
                }

                10 -> {
                    network = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00000400.inv()
                }

                11 -> {
                    ssid = stringAdapter.fromJson(reader)
                    mask = mask and 0x00000800.inv()
                }

                12 -> {
                    bssid = stringAdapter.fromJson(reader)
                    mask = mask and 0x00001000.inv()
                }

                13 -> {
                    networkChangeTime = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0x00002000.inv()
                }

                14 -> {
                    // JSON null for localTs fails here with a JsonDataException naming the
                    // property; a missing key is not an error and keeps the preset 0L.
                    localTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localTs", "localTs", reader)
                    mask = mask and 0x00004000.inv()
                }

                15 -> {
                    isStationaryByAccelerometer = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00008000.inv()
                }

                16 -> {
                    isStationaryByWifiList = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00010000.inv()
                }

                17 -> {
                    isStationaryByCellList = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00020000.inv()
                }

                18 -> {
                    isStationaryByActivityIdentificationNight = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00040000.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFF80000 is the mask with bits 0 through 18 cleared, reached only when all 19 keys
        // appeared. Example: input lacking only ssid (index 11) ends with 0xFFF80800, fails this
        // test and takes the reflective path.
        if (mask == 0xFFF80000.toInt()) {
            return MobileReportRequest(
                initiateRequestReason = initiateRequestReason,
                type = type,
                timezone = timezone,
                brightness = brightness,
                isScreenLock = isScreenLock,
                screenChangeTime = screenChangeTime,
                battery = battery,
                batteryChangeTime = batteryChangeTime,
                isCharging = isCharging,
                chargingChangeTime = chargingChangeTime,
                network = network,
                ssid = ssid,
                bssid = bssid,
                networkChangeTime = networkChangeTime,
                localTs = localTs as Long,
                isStationaryByAccelerometer = isStationaryByAccelerometer,
                isStationaryByWifiList = isStationaryByWifiList,
                isStationaryByCellList = isStationaryByCellList,
                isStationaryByActivityIdentificationNight = isStationaryByActivityIdentificationNight,
            )
        } else {
            // The signature must list the 19 property types in constructor order, then the Int
            // mask and DefaultConstructorMarker. Adding, removing or retyping a property means
            // changing this list, the options table and the 0xFFF80000 constant together.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MobileReportRequest> =
                constructorRef ?: MobileReportRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    Long::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // Arguments follow the signature order and the trailing null fills the marker slot;
            // placeholders passed for parameters whose bit is set are replaced by the class
            // defaults.
            return localConstructor.newInstance(
                initiateRequestReason,
                type,
                timezone,
                brightness,
                isScreenLock,
                screenChangeTime,
                battery,
                batteryChangeTime,
                isCharging,
                chargingChangeTime,
                network,
                ssid,
                bssid,
                networkChangeTime,
                localTs,
                isStationaryByAccelerometer,
                isStationaryByWifiList,
                isStationaryByCellList,
                isStationaryByActivityIdentificationNight,
                mask,
                null,
            )
        }
    }

    /**
     * Writes all 19 names in options order, each through the adapter used to read it; Moshi's
     * writer drops a name whose value is null unless serializeNulls is on.
     */
    override fun toJson(writer: JsonWriter, value_: MobileReportRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("initiateRequestReason")
        stringAdapter.toJson(writer, value_.initiateRequestReason)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("timezone")
        stringAdapter.toJson(writer, value_.timezone)
        writer.name("brightness")
        nullableIntAdapter.toJson(writer, value_.brightness)
        writer.name("isScreenLock")
        nullableIntAdapter.toJson(writer, value_.isScreenLock)
        writer.name("screenChangeTime")
        nullableLongAdapter.toJson(writer, value_.screenChangeTime)
        writer.name("battery")
        nullableIntAdapter.toJson(writer, value_.battery)
        writer.name("batteryChangeTime")
        nullableLongAdapter.toJson(writer, value_.batteryChangeTime)
        writer.name("isCharging")
        nullableIntAdapter.toJson(writer, value_.isCharging)
        writer.name("chargingChangeTime")
        nullableLongAdapter.toJson(writer, value_.chargingChangeTime)
        writer.name("network")
        nullableIntAdapter.toJson(writer, value_.network)
        writer.name("ssid")
        stringAdapter.toJson(writer, value_.ssid)
        writer.name("bssid")
        stringAdapter.toJson(writer, value_.bssid)
        writer.name("networkChangeTime")
        nullableLongAdapter.toJson(writer, value_.networkChangeTime)
        writer.name("localTs")
        longAdapter.toJson(writer, value_.localTs)
        writer.name("isStationaryByAccelerometer")
        nullableIntAdapter.toJson(writer, value_.isStationaryByAccelerometer)
        writer.name("isStationaryByWifiList")
        nullableIntAdapter.toJson(writer, value_.isStationaryByWifiList)
        writer.name("isStationaryByCellList")
        nullableIntAdapter.toJson(writer, value_.isStationaryByCellList)
        writer.name("isStationaryByActivityIdentificationNight")
        nullableIntAdapter.toJson(writer, value_.isStationaryByActivityIdentificationNight)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact result length: 21 characters of "GeneratedJsonAdapter(", 19 of the
     * class name and one parenthesis.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("MobileReportRequest").append(')')
        }
}
