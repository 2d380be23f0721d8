/*
 * Converts a LoggerReportBean to and from a JSON object with 47 named keys. fromJson reads the
 * object once. It matches each key to its index in options, decodes the value with one of seven
 * shared typed adapters and clears that key's bit in two Int masks. After the object closes, the
 * masks decide the next step: if every key was present, the bean's constructor is called directly;
 * otherwise a reflectively found defaults constructor, cached in constructorRef, fills in the
 * missing properties. toJson writes the same keys in the same order, so the options list, the when
 * branches, the mask bits and both constructor argument lists must stay aligned.
 */
package app.renratec.bind.framework.location.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [LoggerReportBean].
 */
class LoggerReportBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoggerReportBean>() {
    /**
     * The position of each name is the index selectName returns, so index 0 is "longitude" and 46
     * is "satelliteCount". Inserting or reordering a name shifts every when branch and mask bit
     * after it. Several keys carry an "is" prefix that the bean's property drops, such as
     * "isForeign" for foreign and "isCharging" for charging, so these JSON names differ from the
     * property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude",
            "latitude", "status", "notify", "accuracy", "speed", "battery", "network", "ssid",
            "type", "conScenario", "isForeign", "provider", "gpsAccuracyStatus", "errorCode",
            "locationFlushTs", "isDebugUpload", "isScreenLock", "brightness", "clickOpenPower",
            "clickOpenStartup", "clickTaskLock", "batteryOptimize", "isCharging",
            "systemStepDetectorCount", "sportStatus", "wifiStatus", "locationType",
            "initiateRequestReason", "isActiveNetworkMetered", "imOnlineStatus", "accurateStatus",
            "locateSwitch", "source", "locationMode", "isInstalledHighDangerMockApp",
            "triggerLocationSource", "beginLocationTime", "extraParam", "distanceFromLastTime",
            "activityIdentificationData", "stepFromLastTime", "stationarySensorStatus", "wifiList",
            "moveStatus", "isBackgroundRestricted", "satelliteCount")

    /**
     * One adapter per value type is shared by every property of that type, and the last argument
     * only names the first property that asked for it. Boxed types are requested so that a JSON
     * null can be read into the nullable locals in fromJson.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(),
            "longitude")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    /**
     * Used for accuracy, speed and distanceFromLastTime. A JSON number is narrowed to Float, so
     * digits beyond Float precision are lost on the way in.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "accuracy")

    /**
     * A JSON number under one of these keys is accepted as its text, while an object or array
     * fails the read instead of being turned into a string.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "network")

    /**
     * Requested with the primitive long type, unlike nullableLongAdapter below, to match the
     * primitive long parameter that the constructor lookup declares for locationFlushTs. The
     * branch for index 15 rejects a null result from it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "locationFlushTs")

    /**
     * Serves only isInstalledHighDangerMockApp, whose JSON value must be true, false or null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isInstalledHighDangerMockApp")

    /**
     * Boxed Long for beginLocationTime, which may be null, unlike locationFlushTs.
     */
    private val nullableLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "beginLocationTime")

    @Volatile
    private var constructorRef: Constructor<LoggerReportBean>? = null

    /**
     * The capacity 38 is the exact length of the result: 21 characters for the prefix, 16 for the
     * bean name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LoggerReportBean").append(')')
    }

    /**
     * Every key is optional, and locationFlushTs is the one key that may not be null when present.
     * A present key with a JSON null value sets its property to null rather than the bean default,
     * because its mask bit is cleared either way. A key that appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): LoggerReportBean {
        // Starts at 0L rather than null so that the direct constructor call cannot see null. When
        // the key is absent, bit 0x8000 of mask0 stays set and the defaults constructor applies
        // the bean's own default for this parameter.
        var locationFlushTs: Long? = 0L
        reader.beginObject()
        // Both masks start with every bit set. Reading key i clears bit i of mask0 for i below 32,
        // and bit i-32 of mask1 otherwise; a bit left set tells the defaults constructor to use
        // the bean's default. Example: a body with only longitude and latitude leaves mask0 = -4
        // (0xfffffffc) and mask1 = -1.
        var mask0 = -1
        var mask1 = -1
        var longitude: Double? = null
        var latitude: Double? = null
        var status: Int? = null
        var notify: Int? = null
        var accuracy: Float? = null
        var speed: Float? = null
        var battery: Int? = null
        var network: String? = null
        var ssid: String? = null
        var type: Int? = null
        var conScenario: Int? = null
        var foreign: Int? = null
        var provider: String? = null
        var gpsAccuracyStatus: Int? = null
        var errorCode: Int? = null
        var isDebugUpload: Int? = null
        var screenLock: Int? = null
        var brightness: Int? = null
        var clickOpenPower: Int? = null
        var clickOpenStartup: Int? = null
        var clickTaskLock: Int? = null
        var batteryOptimize: Int? = null
        var charging: Int? = null
        var systemStepDetectorCount: Int? = null
        var sportStatus: Int? = null
        var wifiStatus: Int? = null
        var locationType: Int? = null
        var initiateRequestReason: String? = null
        var activeNetworkMetered: Int? = null
        var imOnlineStatus: Int? = null
        var accurateStatus: Int? = null
        var locateSwitch: Int? = null
        var source: String? = null
        var locationMode: Int? = null
        var installedHighDangerMockApp: Boolean? = null
        var triggerLocationSource: String? = null
        var beginLocationTime: Long? = null
        var extraParam: String? = null
        var distanceFromLastTime: Float? = null
        var activityIdentificationData: String? = null
        var stepFromLastTime: Int? = null
        var stationarySensorStatus: Int? = null
        var wifiList: String? = null
        var moveStatus: String? = null
        var backgroundRestricted: Int? = null
        var satelliteCount: Int? = null
        while (reader.hasNext()) {
            // selectName returns the index of the next key in options, or -1 for a key that is not
            // listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects
                    // included, so extra fields from the sender do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    // The bit is cleared even when the decoded value is null, so an explicit JSON
                    // null overrides the bean's default.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    status = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    notify = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    accuracy = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    speed = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    battery = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    network = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    ssid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    type = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    conScenario = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    // The JSON key "isForeign" lands in the local foreign, which is passed in the
                    // bean's foreign position. The same renaming applies to screenLock, charging,
                    // activeNetworkMetered, installedHighDangerMockApp and backgroundRestricted.
                    foreign = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    provider = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    gpsAccuracyStatus = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    errorCode = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    locationFlushTs = longAdapter.fromJson(reader)
                    // The result is checked before the bit is cleared, so a null here throws with
                    // the key name and reader path instead of reaching a constructor. Together
                    // with the 0L start value, this keeps the !! in the direct constructor call
                    // from ever meeting null.
                    if (locationFlushTs == null) {
                        throw Util.unexpectedNull("locationFlushTs", "locationFlushTs", reader)
                    }
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    isDebugUpload = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    screenLock = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    brightness = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    clickOpenPower = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80000.inv()
                }
                20 -> {
                    clickOpenStartup = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100000.inv()
                }
                21 -> {
                    clickTaskLock = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200000.inv()
                }
                22 -> {
                    batteryOptimize = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400000.inv()
                }
                23 -> {
                    charging = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800000.inv()
                }
                24 -> {
                    systemStepDetectorCount = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000000.inv()
                }
                25 -> {
                    sportStatus = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000000.inv()
                }
                26 -> {
                    wifiStatus = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000000.inv()
                }
                27 -> {
                    locationType = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000000.inv()
                }
                28 -> {
                    initiateRequestReason = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }
                29 -> {
                    activeNetworkMetered = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }
                30 -> {
                    imOnlineStatus = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000000.inv()
                }
                31 -> {
                    accurateStatus = intAdapter.fromJson(reader)
                    // 0x80000000 is beyond Int's range, so the literal is a Long; toInt() turns it
                    // into Int.MIN_VALUE, the top bit, and inv() then clears only bit 31.
                    mask0 = mask0 and (0x80000000).toInt().inv()
                }
                32 -> {
                    locateSwitch = intAdapter.fromJson(reader)
                    // From index 32 onward the bits go into mask1, restarting at 0x1, because one
                    // Int mask covers only 32 parameters.
                    mask1 = mask1 and 0x1.inv()
                }
                33 -> {
                    source = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x2.inv()
                }
                34 -> {
                    locationMode = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0x4.inv()
                }
                35 -> {
                    installedHighDangerMockApp = booleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0x8.inv()
                }
                36 -> {
                    triggerLocationSource = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x10.inv()
                }
                37 -> {
                    // Read through the boxed nullableLongAdapter, so a JSON null is accepted here,
                    // unlike for locationFlushTs.
                    beginLocationTime = nullableLongAdapter.fromJson(reader)
                    mask1 = mask1 and 0x20.inv()
                }
                38 -> {
                    extraParam = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x40.inv()
                }
                39 -> {
                    distanceFromLastTime = floatAdapter.fromJson(reader)
                    mask1 = mask1 and 0x80.inv()
                }
                40 -> {
                    activityIdentificationData = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x100.inv()
                }
                41 -> {
                    stepFromLastTime = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0x200.inv()
                }
                42 -> {
                    stationarySensorStatus = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0x400.inv()
                }
                43 -> {
                    wifiList = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x800.inv()
                }
                44 -> {
                    moveStatus = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x1000.inv()
                }
                45 -> {
                    backgroundRestricted = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0x2000.inv()
                }
                46 -> {
                    satelliteCount = intAdapter.fromJson(reader)
                    mask1 = mask1 and 0x4000.inv()
                }
            }
        }
        reader.endObject()
        // mask0 == 0 means keys 0 through 31 were all read. mask1 == 0xffff8000 means bits 0
        // through 14, for keys 32 through 46, were all cleared, while its unused upper 17 bits
        // stay set. Example: if only satelliteCount is missing, mask1 is 0xffffc000 and the
        // defaults constructor runs.
        if (mask0 == 0 && mask1 == 0xffff8000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LoggerReportBean(
                    longitude,
                    latitude,
                    status,
                    notify,
                    accuracy,
                    speed,
                    battery,
                    network,
                    ssid,
                    type,
                    conScenario,
                    foreign,
                    provider,
                    gpsAccuracyStatus,
                    errorCode,
                    locationFlushTs!!.toLong(),
                    isDebugUpload,
                    screenLock,
                    brightness,
                    clickOpenPower,
                    clickOpenStartup,
                    clickTaskLock,
                    batteryOptimize,
                    charging,
                    systemStepDetectorCount,
                    sportStatus,
                    wifiStatus,
                    locationType,
                    initiateRequestReason,
                    activeNetworkMetered,
                    imOnlineStatus,
                    accurateStatus,
                    locateSwitch,
                    source,
                    locationMode,
                    installedHighDangerMockApp,
                    triggerLocationSource,
                    beginLocationTime,
                    extraParam,
                    distanceFromLastTime,
                    activityIdentificationData,
                    stepFromLastTime,
                    stationarySensorStatus,
                    wifiList,
                    moveStatus,
                    backgroundRestricted,
                    satelliteCount
            )
        } else {
            // The parameter list must match the constructor's declaration exactly, followed by two
            // Int masks and the trailing Util.DEFAULT_CONSTRUCTOR_MARKER. locationFlushTs is the only long declared as
            // primitive, and the two masks are primitive Int. Adding or retyping a property of the
            // bean without updating this list makes the lookup fail at runtime.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
                    ?: LoggerReportBean::class.java.getDeclaredConstructor(Double::class.javaObjectType,
                            Double::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Float::class.javaObjectType,
                            Float::class.javaObjectType, Int::class.javaObjectType,
                            String::class.java, String::class.java, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                            Long::class.javaPrimitiveType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, String::class.java,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            String::class.java, Int::class.javaObjectType,
                            Boolean::class.javaObjectType, String::class.java,
                            Long::class.javaObjectType, String::class.java, Float::class.javaObjectType,
                            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                            String::class.java, String::class.java, Int::class.javaObjectType,
                            Int::class.javaObjectType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Stores the constructor just found so that later calls reuse it through
                        // constructorRef.
                        this.constructorRef = it
                    }
            // Arguments go in declaration order, followed by mask0, mask1 and null for the marker
            // parameter. Nothing here catches reflective failures, so an exception thrown while
            // constructing the bean reaches the caller wrapped by reflection rather than as the
            // original exception.
            return localConstructor.newInstance(longitude, latitude, status, notify, accuracy, speed, battery, network, ssid,
                    type, conScenario, foreign, provider, gpsAccuracyStatus, errorCode, locationFlushTs, isDebugUpload,
                    screenLock, brightness, clickOpenPower, clickOpenStartup, clickTaskLock, batteryOptimize,
                    charging, systemStepDetectorCount, sportStatus, wifiStatus, locationType, initiateRequestReason,
                    activeNetworkMetered, imOnlineStatus, accurateStatus, locateSwitch, source, locationMode,
                    installedHighDangerMockApp, triggerLocationSource, beginLocationTime, extraParam,
                    distanceFromLastTime, activityIdentificationData, stepFromLastTime, stationarySensorStatus, wifiList, moveStatus, backgroundRestricted, satelliteCount, mask0, mask1, null)
        }
    }

    /**
     * Accepts only a non-null bean; a caller that may pass null has to wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: LoggerReportBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same names as options, so the output reads back through
        // fromJson. Whether a null property appears as null or is dropped depends on the writer's
        // serializeNulls setting. A dropped key comes back with its mask bit set, so fromJson then
        // uses the bean's default for it instead of null.
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("notify")
        intAdapter.toJson(writer, value_.notify)
        writer.name("accuracy")
        floatAdapter.toJson(writer, value_.accuracy)
        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)
        writer.name("battery")
        intAdapter.toJson(writer, value_.battery)
        writer.name("network")
        stringAdapter.toJson(writer, value_.network)
        writer.name("ssid")
        stringAdapter.toJson(writer, value_.ssid)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("conScenario")
        intAdapter.toJson(writer, value_.conScenario)
        writer.name("isForeign")
        intAdapter.toJson(writer, value_.foreign)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("gpsAccuracyStatus")
        intAdapter.toJson(writer, value_.gpsAccuracyStatus)
        writer.name("errorCode")
        intAdapter.toJson(writer, value_.errorCode)
        writer.name("locationFlushTs")
        // Written through the primitive-long adapter, matching the parameter type that the
        // constructor lookup declares for this property.
        longAdapter.toJson(writer, value_.locationFlushTs)
        writer.name("isDebugUpload")
        intAdapter.toJson(writer, value_.isDebugUpload)
        writer.name("isScreenLock")
        intAdapter.toJson(writer, value_.screenLock)
        writer.name("brightness")
        intAdapter.toJson(writer, value_.brightness)
        writer.name("clickOpenPower")
        intAdapter.toJson(writer, value_.clickOpenPower)
        writer.name("clickOpenStartup")
        intAdapter.toJson(writer, value_.clickOpenStartup)
        writer.name("clickTaskLock")
        intAdapter.toJson(writer, value_.clickTaskLock)
        writer.name("batteryOptimize")
        intAdapter.toJson(writer, value_.batteryOptimize)
        writer.name("isCharging")
        intAdapter.toJson(writer, value_.charging)
        writer.name("systemStepDetectorCount")
        intAdapter.toJson(writer, value_.systemStepDetectorCount)
        writer.name("sportStatus")
        intAdapter.toJson(writer, value_.sportStatus)
        writer.name("wifiStatus")
        intAdapter.toJson(writer, value_.wifiStatus)
        writer.name("locationType")
        intAdapter.toJson(writer, value_.locationType)
        writer.name("initiateRequestReason")
        stringAdapter.toJson(writer, value_.initiateRequestReason)
        writer.name("isActiveNetworkMetered")
        intAdapter.toJson(writer, value_.activeNetworkMetered)
        writer.name("imOnlineStatus")
        intAdapter.toJson(writer, value_.imOnlineStatus)
        writer.name("accurateStatus")
        intAdapter.toJson(writer, value_.accurateStatus)
        writer.name("locateSwitch")
        intAdapter.toJson(writer, value_.locateSwitch)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("locationMode")
        intAdapter.toJson(writer, value_.locationMode)
        writer.name("isInstalledHighDangerMockApp")
        booleanAdapter.toJson(writer, value_.installedHighDangerMockApp)
        writer.name("triggerLocationSource")
        stringAdapter.toJson(writer, value_.triggerLocationSource)
        writer.name("beginLocationTime")
        // beginLocationTime goes through the boxed adapter, so a null value is passed on to the
        // writer's null handling instead of reaching the primitive-long adapter.
        nullableLongAdapter.toJson(writer, value_.beginLocationTime)
        writer.name("extraParam")
        stringAdapter.toJson(writer, value_.extraParam)
        writer.name("distanceFromLastTime")
        floatAdapter.toJson(writer, value_.distanceFromLastTime)
        writer.name("activityIdentificationData")
        stringAdapter.toJson(writer, value_.activityIdentificationData)
        writer.name("stepFromLastTime")
        intAdapter.toJson(writer, value_.stepFromLastTime)
        writer.name("stationarySensorStatus")
        intAdapter.toJson(writer, value_.stationarySensorStatus)
        writer.name("wifiList")
        stringAdapter.toJson(writer, value_.wifiList)
        writer.name("moveStatus")
        stringAdapter.toJson(writer, value_.moveStatus)
        writer.name("isBackgroundRestricted")
        intAdapter.toJson(writer, value_.backgroundRestricted)
        writer.name("satelliteCount")
        intAdapter.toJson(writer, value_.satelliteCount)
        writer.endObject()
    }
}
