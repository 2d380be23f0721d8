/*
 * Converts LocationStatus values to and from JSON objects through Moshi. fromJson reads keys in
 * any order into locals. It clears one bit per key seen across two Int masks. It then builds the
 * object either through the primary constructor, when every key was present, or through the
 * reflected defaults constructor, which receives the masks. toJson writes all 45 properties in the
 * same key order as the options table. The adapters chosen per value type are shared by every
 * property of that type. The only state kept across calls is the lazily found constructor.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only during construction, to resolve the per-type delegate adapters
 * below, and is not stored.
 */
class LocationStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationStatus>() {
    /**
     * Table position is the index selectName returns, and each index is tied to one branch in
     * fromJson and one mask bit. Indices 0–31 map to bits 0–31 of mask0, and indices 32–44 map to
     * bits 0–12 of mask1. Inserting or reordering a name here shifts every later branch and bit,
     * so all three must change together. The first key is "statusTime", yet it fills the time
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "statusTime",
        "timezone",
        "initiateRequestReason",
        "brightness",
        "longitude",
        "latitude",
        "gpsLocateTime",
        "accuracy",
        "speed",
        "isForeign",
        "traffic",
        "stepCount",
        "realTimeMobilityOn",
        "filter",
        "compensateReason",
        "source",
        "provider",
        "errorCode",
        "locationType",
        "locationMode",
        "triggerLocationSource",
        "extraParam",
        "distanceFromLastTime",
        "stepFromLastTime",
        "networkLocationEnable",
        "gpsLocationEnable",
        "isWifiScanEnable",
        "amapLocationDetail",
        "amapDeviceIdId",
        "regeoSdk",
        "needRegeo",
        "regeoResult",
        "systemRegeoResult",
        "calculatedSpeed",
        "stepDetector",
        "seqNumber",
        "locationExceptionReason",
        "satelliteInfo",
        "backgroundRestrictedStatus",
        "wifiScanInfo",
        "cellScanInfo",
        "useNewLocationMode",
        "isStationaryByAccelerometer",
        "processImportance",
        "oomAdj"
    )

    /**
     * This adapter serves both time and gpsLocateTime. Being for the boxed Long, it can return
     * null for a JSON null rather than failing. The string passed as the last argument does not
     * limit which properties use it.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "time")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "timezone")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "brightness")

    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "longitude")

    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "accuracy")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "realTimeMobilityOn")

    /**
     * This adapter is for the primitive long, unlike longAdapter, so it is reserved for seqNumber.
     * It cannot yield a null value, and the declared constructor also takes a primitive long in
     * that position.
     */
    private val primitiveLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "seqNumber")

    @Volatile
    private var constructorCache: Constructor<LocationStatus>? = null

    /**
     * The reader must be positioned at a JSON object. The whole object is consumed, including any
     * unknown keys, before a LocationStatus is returned.
     */
    override fun fromJson(reader: JsonReader): LocationStatus {
        // 0L is only a placeholder that satisfies the primitive parameter when the key is absent.
        // In that case the mask bit stays set, and the constructor applies its own default
        // instead.
        var seqNumber: Long? = 0L
        reader.beginObject()
        // Both masks start as all ones, meaning that every parameter should take its default. A
        // set bit that is still set after the loop marks a key that never appeared. A duplicate
        // key overwrites the local with the later value and leaves its bit cleared.
        var mask0 = -1
        var mask1 = -1
        var time: Long? = null
        var timezone: String? = null
        var initiateRequestReason: String? = null
        var brightness: Int? = null
        var longitude: Double? = null
        var latitude: Double? = null
        var gpsLocateTime: Long? = null
        var accuracy: Float? = null
        var speed: Float? = null
        var isForeign: Int? = null
        var traffic: String? = null
        var stepCount: Int? = null
        var realTimeMobilityOn: Boolean? = null
        var filter: String? = null
        var compensateReason: String? = null
        var source: String? = null
        var provider: String? = null
        var errorCode: Int? = null
        var locationType: Int? = null
        var locationMode: Int? = null
        var triggerLocationSource: String? = null
        var extraParam: String? = null
        var distanceFromLastTime: Float? = null
        var stepFromLastTime: Int? = null
        var networkLocationEnable: Int? = null
        var gpsLocationEnable: Int? = null
        var isWifiScanEnable: Int? = null
        var amapLocationDetail: String? = null
        var amapDeviceIdId: String? = null
        var regeoSdk: String? = null
        var needRegeo: Boolean? = null
        var regeoResult: String? = null
        var systemRegeoResult: String? = null
        var calculatedSpeed: Float? = null


        var stepDetector: Int? = null
        var locationExceptionReason: String? = null
        var satelliteInfo: String? = null
        var backgroundRestrictedStatus: String? = null
        var wifiScanInfo: String? = null

        var cellScanInfo: String? = null
        var useNewLocationMode: Int? = null
        var isStationaryByAccelerometer: Int? = null
        var processImportance: String? = null
        var oomAdj: Int? = null
        // The loop ends at the object's closing brace, so an empty object leaves both masks at -1.
        while (reader.hasNext()) {
            // selectName matches the next name against the options table. It returns -1 for a name
            // not in the table.
            when (reader.selectName(options)) {
                0 -> {
                    time = longAdapter.fromJson(reader)
                    // inv() flips 0x1 to all ones except bit 0, so the AND clears only this key's
                    // bit. For example, -1 becomes 0xFFFFFFFE.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    timezone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    initiateRequestReason = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    brightness = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    gpsLocateTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    accuracy = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    speed = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    isForeign = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    traffic = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    stepCount = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    realTimeMobilityOn = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    filter = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    compensateReason = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    source = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    provider = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    errorCode = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    locationType = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }

                19 -> {
                    locationMode = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }

                20 -> {
                    triggerLocationSource = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }

                21 -> {
                    extraParam = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }

                22 -> {
                    distanceFromLastTime = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }

                23 -> {
                    stepFromLastTime = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }

                24 -> {
                    networkLocationEnable = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000000.inv()
                }

                25 -> {
                    gpsLocationEnable = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }

                26 -> {
                    isWifiScanEnable = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000000.inv()
                }

                27 -> {
                    amapLocationDetail = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000000.inv()
                }

                28 -> {
                    amapDeviceIdId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }

                29 -> {
                    regeoSdk = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }

                30 -> {
                    needRegeo = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000000.inv()
                }

                31 -> {
                    regeoResult = stringAdapter.fromJson(reader)
                    // This is bit 31, the sign bit. Int.MAX_VALUE is 0x7FFFFFFF, which is the same
                    // value as 0x80000000.inv(), so this clears it just as the other branches
                    // clear theirs.
                    mask0 = mask0 and Int.MAX_VALUE
                }

                32 -> {
                    systemRegeoResult = stringAdapter.fromJson(reader)
                    // From index 32 on, bits restart at 0 in mask1, because one Int holds only 32
                    // flags.
                    mask1 = mask1 and 0x1.inv()
                }

                33 -> {
                    calculatedSpeed = floatAdapter.fromJson(reader)
                    mask1 = mask1 and 0x2.inv()
                }

                34 -> {
                    stepDetector = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0x4.inv()
                }

                35 -> {
                    // A JSON null here is not stored. A null result raises the error built by
                    // Util.unexpectedNull, naming seqNumber as both property and key at the
                    // reader's path.
                    seqNumber = primitiveLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "seqNumber",
                        "seqNumber",
                        reader
                    )
                    mask1 = mask1 and 0x8.inv()
                }

                36 -> {
                    locationExceptionReason = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x10.inv()
                }

                37 -> {
                    satelliteInfo = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x20.inv()
                }

                38 -> {
                    backgroundRestrictedStatus = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x40.inv()
                }

                39 -> {
                    wifiScanInfo = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x80.inv()
                }

                40 -> {
                    cellScanInfo = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x100.inv()
                }

                41 -> {
                    useNewLocationMode = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0x200.inv()
                }

                42 -> {
                    isStationaryByAccelerometer = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0x400.inv()
                }

                43 -> {
                    processImportance = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x800.inv()
                }

                44 -> {
                    oomAdj = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0x1000.inv()
                }

                -1 -> {
                    // When there is no match, selectName leaves the name unread. It must be
                    // skipped before its value, or the reader would stay on that name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace, so the reader is left after the object for any
        // enclosing adapter.
        reader.endObject()
        // The fast path is taken only when all 45 keys were seen. With all of them, mask0 is 0 and
        // mask1 keeps only its unused upper 19 bits, 0xFFFFE000. For example, a missing "timezone"
        // leaves mask0 at 0x2, and control falls to the reflective branch. A key that was present
        // but null still counts as seen.
        return if (mask0 == 0 && mask1 == 0xFFFFE000.toInt()) {
            LocationStatus(
                time = time,
                timezone = timezone,
                initiateRequestReason = initiateRequestReason,
                brightness = brightness,
                longitude = longitude,
                latitude = latitude,
                gpsLocateTime = gpsLocateTime,
                accuracy = accuracy,
                speed = speed,
                isForeign = isForeign,
                traffic = traffic,
                stepCount = stepCount,
                realTimeMobilityOn = realTimeMobilityOn,
                filter = filter,
                compensateReason = compensateReason,
                source = source,
                provider = provider,
                errorCode = errorCode,
                locationType = locationType,
                locationMode = locationMode,
                triggerLocationSource = triggerLocationSource,
                extraParam = extraParam,
                distanceFromLastTime = distanceFromLastTime,
                stepFromLastTime = stepFromLastTime,
                networkLocationEnable = networkLocationEnable,
                gpsLocationEnable = gpsLocationEnable,
                isWifiScanEnable = isWifiScanEnable,
                amapLocationDetail = amapLocationDetail,
                amapDeviceIdId = amapDeviceIdId,
                regeoSdk = regeoSdk,
                needRegeo = needRegeo,
                regeoResult = regeoResult,
                systemRegeoResult = systemRegeoResult,
                calculatedSpeed = calculatedSpeed,
                stepDetector = stepDetector,
                seqNumber = seqNumber,
                locationExceptionReason = locationExceptionReason,
                satelliteInfo = satelliteInfo,
                backgroundRestrictedStatus = backgroundRestrictedStatus,
                wifiScanInfo = wifiScanInfo,
                cellScanInfo = cellScanInfo,
                useNewLocationMode = useNewLocationMode,
                isStationaryByAccelerometer = isStationaryByAccelerometer,
                processImportance = processImportance,
                oomAdj = oomAdj
            )
        } else {
            // This copies the field to a local so the null check and the use see the same
            // reference.
            var constructorCache = this.constructorCache
            if (constructorCache == null) {
                // The parameter list mirrors the 45 properties in order, then two primitive ints
                // for the masks, then the default-constructor marker type. The only primitive
                // slots are seqNumber's long and the two masks. A change to LocationStatus's
                // parameters or their types must be repeated here, or the lookup will fail at
                // runtime.
                constructorCache = LocationStatus::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Long::class.javaObjectType,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Float::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Float::class.javaObjectType,
                    Int::class.javaObjectType,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                // This publishes the constructor through the volatile field, so later reads skip
                // the reflective lookup.
                this.constructorCache = constructorCache
            }
            // Both masks are passed as they stand. Each bit that is still set makes the
            // constructor ignore the matching argument and use its declared default, so an absent
            // timezone gets its default rather than null. The trailing null fills the marker slot.
            constructorCache.newInstance(
                time,
                timezone,
                initiateRequestReason,
                brightness,
                longitude,
                latitude,
                gpsLocateTime,
                accuracy,
                speed,
                isForeign,
                traffic,
                stepCount,
                realTimeMobilityOn,
                filter,
                compensateReason,
                source,
                provider,
                errorCode,
                locationType,
                locationMode,
                triggerLocationSource,
                extraParam,
                distanceFromLastTime,
                stepFromLastTime,
                networkLocationEnable,
                gpsLocationEnable,
                isWifiScanEnable,
                amapLocationDetail,
                amapDeviceIdId,
                regeoSdk,
                needRegeo,
                regeoResult,
                systemRegeoResult,
                calculatedSpeed,
                stepDetector,
                seqNumber,
                locationExceptionReason,
                satelliteInfo,
                backgroundRestrictedStatus,
                wifiScanInfo,
                cellScanInfo,
                useNewLocationMode,
                isStationaryByAccelerometer,
                processImportance,
                oomAdj,
                mask0,
                mask1,
                null
            )
        }
    }

    /**
     * Every property is written unconditionally, and null values go through the nullable adapters.
     * Whether those null values appear in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, status: LocationStatus?) {
        if (status == null) {
            // A null top-level value is rejected rather than written as JSON null. Callers that
            // need null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The names written below follow the options table exactly, so output read back by
        // fromJson takes the all-keys-present fast path.
        writer.beginObject()
        // The property time is written under "statusTime", matching the key that fromJson reads it
        // from.
        writer.name("statusTime")
        longAdapter.toJson(writer, status.time)
        writer.name("timezone")
        stringAdapter.toJson(writer, status.timezone)
        writer.name("initiateRequestReason")
        stringAdapter.toJson(writer, status.initiateRequestReason)
        writer.name("brightness")
        intAdapter.toJson(writer, status.brightness)
        writer.name("longitude")
        doubleAdapter.toJson(writer, status.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, status.latitude)
        writer.name("gpsLocateTime")
        longAdapter.toJson(writer, status.gpsLocateTime)
        writer.name("accuracy")
        floatAdapter.toJson(writer, status.accuracy)
        writer.name("speed")
        floatAdapter.toJson(writer, status.speed)
        writer.name("isForeign")
        intAdapter.toJson(writer, status.isForeign)
        writer.name("traffic")
        stringAdapter.toJson(writer, status.traffic)
        writer.name("stepCount")
        intAdapter.toJson(writer, status.stepCount)
        writer.name("realTimeMobilityOn")
        booleanAdapter.toJson(writer, status.realTimeMobilityOn)
        writer.name("filter")
        stringAdapter.toJson(writer, status.filter)
        writer.name("compensateReason")
        stringAdapter.toJson(writer, status.compensateReason)
        writer.name("source")
        stringAdapter.toJson(writer, status.source)
        writer.name("provider")
        stringAdapter.toJson(writer, status.provider)
        writer.name("errorCode")
        intAdapter.toJson(writer, status.errorCode)
        writer.name("locationType")
        intAdapter.toJson(writer, status.locationType)
        writer.name("locationMode")
        intAdapter.toJson(writer, status.locationMode)
        writer.name("triggerLocationSource")
        stringAdapter.toJson(writer, status.triggerLocationSource)
        writer.name("extraParam")
        stringAdapter.toJson(writer, status.extraParam)
        writer.name("distanceFromLastTime")
        floatAdapter.toJson(writer, status.distanceFromLastTime)
        writer.name("stepFromLastTime")
        intAdapter.toJson(writer, status.stepFromLastTime)
        writer.name("networkLocationEnable")
        intAdapter.toJson(writer, status.networkLocationEnable)
        writer.name("gpsLocationEnable")
        intAdapter.toJson(writer, status.gpsLocationEnable)
        writer.name("isWifiScanEnable")
        intAdapter.toJson(writer, status.isWifiScanEnable)
        writer.name("amapLocationDetail")
        stringAdapter.toJson(writer, status.amapLocationDetail)
        writer.name("amapDeviceIdId")
        stringAdapter.toJson(writer, status.amapDeviceIdId)
        writer.name("regeoSdk")
        stringAdapter.toJson(writer, status.regeoSdk)
        writer.name("needRegeo")
        booleanAdapter.toJson(writer, status.needRegeo)
        writer.name("regeoResult")
        stringAdapter.toJson(writer, status.regeoResult)
        writer.name("systemRegeoResult")
        stringAdapter.toJson(writer, status.systemRegeoResult)
        writer.name("calculatedSpeed")
        floatAdapter.toJson(writer, status.calculatedSpeed)
        writer.name("stepDetector")
        intAdapter.toJson(writer, status.stepDetector)
        writer.name("seqNumber")
        // seqNumber goes through the primitive adapter, so it is always written as a number.
        primitiveLongAdapter.toJson(writer, status.seqNumber)
        writer.name("locationExceptionReason")
        stringAdapter.toJson(writer, status.locationExceptionReason)
        writer.name("satelliteInfo")
        stringAdapter.toJson(writer, status.satelliteInfo)
        writer.name("backgroundRestrictedStatus")
        stringAdapter.toJson(writer, status.backgroundRestrictedStatus)
        writer.name("wifiScanInfo")
        stringAdapter.toJson(writer, status.wifiScanInfo)
        writer.name("cellScanInfo")
        stringAdapter.toJson(writer, status.cellScanInfo)
        writer.name("useNewLocationMode")
        intAdapter.toJson(writer, status.useNewLocationMode)
        writer.name("isStationaryByAccelerometer")
        intAdapter.toJson(writer, status.isStationaryByAccelerometer)
        writer.name("processImportance")
        stringAdapter.toJson(writer, status.processImportance)
        writer.name("oomAdj")
        intAdapter.toJson(writer, status.oomAdj)
        writer.endObject()
    }

    /**
     * The text is fixed and reveals nothing about the adapter's state. The builder's capacity of
     * 36 only presizes it.
     */
    override fun toString(): String {
        val sb = StringBuilder(36)
        return sb.append("GeneratedJsonAdapter(").append("LocationStatus").append(')').toString()
    }
}
