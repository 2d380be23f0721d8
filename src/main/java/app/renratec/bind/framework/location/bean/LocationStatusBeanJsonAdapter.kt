/*
 * Converts LocationStatusBean to and from a JSON object with 22 named keys, using one Moshi
 * adapter per value type that every property of that type shares. Reading matches each key against
 * a prebuilt options table, decodes its value into a local, and clears one bit of an int mask per
 * key seen. The mask then picks either the plain constructor, when every key was present, or a
 * reflectively found defaults constructor that receives the mask; that constructor is looked up
 * once and cached in a volatile field. Writing emits all 22 names in the same order as the options
 * table.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationStatusBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LocationStatusBean>() {
    /**
     * Key order here fixes the index selectName returns, and so the when branch and the mask bit
     * for each key: the key at index i clears bit 1 shl i, e.g. satelliteCount at 21 clears
     * 0x200000. Reordering or inserting names means renumbering every branch and the all-present
     * constant below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "nextLocationTime",
        "lastRequestLocationTime", 
        "lastLocationReportTime",
        "detectionStayCount",
        "isCharging",
        "networkName",
        "systemStepCount",
        "lastReportStepCount",
        "distanceFromLastTime",
        "absoluteStationaryTime",
        "triggerLocationSource",
        "reportLocationExtraParam",
        "activityIdentificationName",
        "wifiList",
        "triggerMotionTime",
        "registerMotionSensorTime",
        "lastLocationResult",
        "initiateRequestReason",
        "loverLastSendWatchingTime",
        "currentMoveStatus",
        "enableStartLocation",
        "satelliteCount"
    )

    /**
     * One adapter per value type, reused by every property of that type; the name argument only
     * labels the lookup in error messages, so longAdapter also serves lastRequestLocationTime,
     * triggerMotionTime and the other Long keys.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "nextLocationTime")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isCharging")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "networkName")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "systemStepCount")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.java, emptySet(), "distanceFromLastTime")
    /**
     * Same String type as stringAdapter but typed nullable; its results are stored without a null
     * check, so JSON null is accepted for reportLocationExtraParam, activityIdentificationName and
     * wifiList.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "reportLocationExtraParam")
    private val locationInfoBeanAdapter: JsonAdapter<LocationInfoBean> = moshi.adapter<LocationInfoBean>(LocationInfoBean::class.java, emptySet(), "lastLocationResult")
    /**
     * Uses the boxed Integer type, unlike the primitive int behind intAdapter, so satelliteCount
     * can be read and written as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "satelliteCount")

    @Volatile
    private var constructorRef: Constructor<LocationStatusBean>? = null

    /**
     * Locals start at zero, false or null; a placeholder only reaches the object through the
     * defaults constructor, where the mask passed alongside marks which arguments were never read.
     */
    override fun fromJson(reader: JsonReader): LocationStatusBean {
        var nextLocationTime: Long = 0
        var lastRequestLocationTime: Long = 0
        var lastLocationReportTime: Long = 0
        var detectionStayCount: Long = 0
        var isCharging = false
        var networkName: String? = null
        var systemStepCount: Int = 0
        var lastReportStepCount: Int = 0
        var distanceFromLastTime: Float = 0f
        var absoluteStationaryTime: Long = 0
        var triggerLocationSource: String? = null
        var reportLocationExtraParam: String? = null
        var activityIdentificationName: String? = null
        var wifiList: String? = null
        var triggerMotionTime: Long = 0
        var registerMotionSensorTime: Long = 0
        var lastLocationResult: LocationInfoBean? = null
        var initiateRequestReason: String? = null
        var loverLastSendWatchingTime: Long = 0
        var currentMoveStatus: String? = null
        var enableStartLocation = false
        var satelliteCount: Int? = null
        // Each cleared bit marks a property that was present in the JSON
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching key's index or -1; unknown keys are skipped with
            // their values so extra fields don't abort parsing. A repeated key overwrites the
            // earlier value and clears its already-cleared bit again.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // For a required key, a JSON null makes the adapter return null and the elvis
                    // throws the JsonDataException from Util.unexpectedNull, naming the key and
                    // reader path, instead of keeping the 0 placeholder.
                    nextLocationTime = longAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("nextLocationTime", "nextLocationTime", reader)
                    // Example: -1 is 0xFFFFFFFF, and ANDing with the inverse of 0x1 gives
                    // 0xFFFFFFFE, recording that key 0 was seen.
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    lastRequestLocationTime = longAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("lastRequestLocationTime", "lastRequestLocationTime", reader)
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    lastLocationReportTime = longAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("lastLocationReportTime", "lastLocationReportTime", reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    detectionStayCount = longAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("detectionStayCount", "detectionStayCount", reader)
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    isCharging = booleanAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("isCharging", "isCharging", reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    // The local is String? only to represent absence; this branch never stores
                    // null, which is what lets the all-present path cast it to String.
                    networkName = stringAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("networkName", "networkName", reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    systemStepCount = intAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("systemStepCount", "systemStepCount", reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    lastReportStepCount = intAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("lastReportStepCount", "lastReportStepCount", reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    distanceFromLastTime = floatAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("distanceFromLastTime", "distanceFromLastTime", reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    absoluteStationaryTime = longAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("absoluteStationaryTime", "absoluteStationaryTime", reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    triggerLocationSource = stringAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("triggerLocationSource", "triggerLocationSource", reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    // No null check here: JSON null is stored as null and the bit is still
                    // cleared, so an explicit null counts as present and is passed on as the value
                    // rather than replaced by a default.
                    reportLocationExtraParam = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    activityIdentificationName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    wifiList = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    triggerMotionTime = longAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("triggerMotionTime", "triggerMotionTime", reader)
                    mask = mask and 0x4000.inv()
                }

                15 -> {
                    registerMotionSensorTime = longAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("registerMotionSensorTime", "registerMotionSensorTime", reader)
                    mask = mask and 0x8000.inv()
                }

                16 -> {
                    // The nested object is decoded entirely by LocationInfoBean's own adapter; a
                    // JSON null is rejected like the other required keys.
                    lastLocationResult = locationInfoBeanAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("lastLocationResult", "lastLocationResult", reader)
                    mask = mask and 0x10000.inv()
                }

                17 -> {
                    initiateRequestReason = stringAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("initiateRequestReason", "initiateRequestReason", reader)
                    mask = mask and 0x20000.inv()
                }

                18 -> {
                    loverLastSendWatchingTime = longAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("loverLastSendWatchingTime", "loverLastSendWatchingTime", reader)
                    mask = mask and 0x40000.inv()
                }

                19 -> {
                    currentMoveStatus = stringAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("currentMoveStatus", "currentMoveStatus", reader)
                    mask = mask and 0x80000.inv()
                }

                20 -> {
                    enableStartLocation = booleanAdapter.fromJson(reader) ?: 
                        throw Util.unexpectedNull("enableStartLocation", "enableStartLocation", reader)
                    mask = mask and 0x100000.inv()
                }

                21 -> {
                    // A JSON null is stored as null and still clears bit 21.
                    satelliteCount = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x200000.inv()
                }
            }
        }
        reader.endObject()
        // All 22 properties were present, so no defaults are needed
        if (mask == 0xffc00000.toInt()) {
            // Clearing bits 0 to 21 of -1 leaves 0xFFC00000; if wifiList (bit 13, 0x2000) is
            // absent the mask is 0xFFC02000 and control falls through to the reflective path. The
            // casts below hold because each cast property's branch throws on null.
            return LocationStatusBean(
                nextLocationTime,
                lastRequestLocationTime,
                lastLocationReportTime,
                detectionStayCount,
                isCharging,
                networkName as String,
                systemStepCount,
                lastReportStepCount,
                distanceFromLastTime,
                absoluteStationaryTime,
                triggerLocationSource as String,
                reportLocationExtraParam,
                activityIdentificationName,
                wifiList,
                triggerMotionTime,
                registerMotionSensorTime,
                lastLocationResult as LocationInfoBean,
                initiateRequestReason as String,
                loverLastSendWatchingTime,
                currentMoveStatus as String,
                enableStartLocation,
                satelliteCount
            )
        }
        // Missing properties take their defaults through the synthetic constructor
        val localConstructor: Constructor<LocationStatusBean> = this.constructorRef
            ?: LocationStatusBean::class.java.getDeclaredConstructor(
                Long::class.java,
                Long::class.java,
                Long::class.java,
                Long::class.java,
                Boolean::class.java,
                String::class.java,
                Int::class.java,
                Int::class.java,
                Float::class.java,
                Long::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Long::class.java,
                Long::class.java,
                LocationInfoBean::class.java,
                String::class.java,
                Long::class.java,
                String::class.java,
                Boolean::class.java,
                Int::class.javaObjectType,
                Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Arguments follow the 22 properties in declaration order, then the mask, whose still-set
        // bits mark keys absent from the JSON, then null for the marker parameter; the lookup
        // above types satelliteCount as boxed Integer and the mask as primitive int. newInstance
        // wraps any exception from the constructor in InvocationTargetException.
        return localConstructor.newInstance(
            nextLocationTime,
            lastRequestLocationTime,
            lastLocationReportTime,
            detectionStayCount,
            isCharging,
            networkName,
            systemStepCount,
            lastReportStepCount,
            distanceFromLastTime,
            absoluteStationaryTime,
            triggerLocationSource,
            reportLocationExtraParam,
            activityIdentificationName,
            wifiList,
            triggerMotionTime,
            registerMotionSensorTime,
            lastLocationResult,
            initiateRequestReason,
            loverLastSendWatchingTime,
            currentMoveStatus,
            enableStartLocation,
            satelliteCount,
            mask,
            null
        )
    }

    /**
     * Rejects a null bean instead of writing JSON null; callers wanting nulls wrap the adapter
     * with nullSafe(). Each key goes through the same adapter fromJson uses for it, so the output
     * reads back through this adapter.
     */
    override fun toJson(writer: JsonWriter, value: LocationStatusBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nextLocationTime")
        longAdapter.toJson(writer, value.nextLocationTime)
        writer.name("lastRequestLocationTime")
        longAdapter.toJson(writer, value.lastRequestLocationTime)
        writer.name("lastLocationReportTime")
        longAdapter.toJson(writer, value.lastLocationReportTime)
        writer.name("detectionStayCount")
        longAdapter.toJson(writer, value.detectionStayCount)
        writer.name("isCharging")
        booleanAdapter.toJson(writer, value.isCharging)
        writer.name("networkName")
        stringAdapter.toJson(writer, value.networkName)
        writer.name("systemStepCount")
        intAdapter.toJson(writer, value.systemStepCount)
        writer.name("lastReportStepCount")
        intAdapter.toJson(writer, value.lastReportStepCount)
        writer.name("distanceFromLastTime")
        floatAdapter.toJson(writer, value.distanceFromLastTime)
        writer.name("absoluteStationaryTime")
        longAdapter.toJson(writer, value.absoluteStationaryTime)
        writer.name("triggerLocationSource")
        stringAdapter.toJson(writer, value.triggerLocationSource)
        writer.name("reportLocationExtraParam")
        // Nullable properties go through the nullable adapters; whether a null value appears as
        // JSON null or has its name dropped depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.reportLocationExtraParam)
        writer.name("activityIdentificationName")
        nullableStringAdapter.toJson(writer, value.activityIdentificationName)
        writer.name("wifiList")
        nullableStringAdapter.toJson(writer, value.wifiList)
        writer.name("triggerMotionTime")
        longAdapter.toJson(writer, value.triggerMotionTime)
        writer.name("registerMotionSensorTime")
        longAdapter.toJson(writer, value.registerMotionSensorTime)
        writer.name("lastLocationResult")
        // The nested object is written entirely by LocationInfoBean's adapter, which receives a
        // non-null value here.
        locationInfoBeanAdapter.toJson(writer, value.lastLocationResult)
        writer.name("initiateRequestReason")
        stringAdapter.toJson(writer, value.initiateRequestReason)
        writer.name("loverLastSendWatchingTime")
        longAdapter.toJson(writer, value.loverLastSendWatchingTime)
        writer.name("currentMoveStatus")
        stringAdapter.toJson(writer, value.currentMoveStatus)
        writer.name("enableStartLocation")
        booleanAdapter.toJson(writer, value.enableStartLocation)
        writer.name("satelliteCount")
        nullableIntAdapter.toJson(writer, value.satelliteCount)
        writer.endObject()
    }

    /**
     * Fixed label returned when the adapter is printed or logged; it reflects no state.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(LocationStatusBean)"
    }
}
