/*
 * Converts between JSON objects and LocationInfoBean for Moshi, one field at a time. fromJson
 * matches each key against a fixed name table and reads the value with one of the per-type
 * adapters built from the Moshi instance. It records in the bit mask mask0 which of the 29 keys it
 * saw. When every key was present it calls the primary constructor; otherwise it looks up, caches
 * and calls the defaults constructor, passing the mask so that absent fields take their declared
 * defaults. toJson writes all 29 keys in a fixed order through the same adapters.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "USELESS_CAST", "UNCHECKED_CAST",
    "RedundantVisibilityModifier", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RedundantExplicitType", "LocalVariableType", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class LocationInfoBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationInfoBean>() {
    /**
     * Each name's position here is both the index selectName returns and the mask bit that
     * fromJson clears. Reordering or inserting a name therefore shifts every later branch and bit.
     * For example, "altitude" at index 16 pairs with branch 16 and bit 0x1_0000, and the
     * direct-constructor check assumes exactly 29 names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude",
        "time", "accuracy", "verticalAccuracyMeters", "speed", "provider", "locationType",
        "locationMode", "street", "locationSource", "errorCode", "errorMsg",
        "isInstalledHighDangerMockApp", "triggerLocationSource", "locationId", "altitude",
        "bearing", "compensateReason", "extraParam", "traffic", "locationFinishTime",
        "filterReason", "distanceFromLastTime", "amapLocationDetail", "amapDeviceIdId",
        "calculatedSpeed", "seqNumber", "locationExceptionReason")

    /**
     * Built once per adapter instance; the trailing string is the property name Moshi uses when it
     * reports errors for this lookup. The same double adapter serves both longitude and latitude,
     * and fromJson rejects their nulls itself.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
        emptySet(), "longitude")

    /**
     * Looked up with the boxed Long class and used only for time, the one long field that fromJson
     * lets stay null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "time")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "accuracy")

    private val floatNullableAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
        emptySet(), "verticalAccuracyMeters")

    /**
     * Serves every String key whose property accepts null; fromJson stores whatever it returns,
     * including null, without a check.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "provider")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "locationType")

    private val booleanNullableAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isInstalledHighDangerMockApp")

    /**
     * Same String lookup as stringAdapter, but its results for triggerLocationSource and
     * locationId pass through a null check in fromJson before they are stored.
     */
    private val stringAdapter2: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "triggerLocationSource")

    private val doubleNullableAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "altitude")

    /**
     * Looked up with the primitive long class and used for locationFinishTime and seqNumber, both
     * of which fromJson refuses to accept as null.
     */
    private val longAdapter2: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "locationFinishTime")

    /**
     * Caches the defaults constructor after the first reflective lookup, so later reads with
     * missing keys skip getDeclaredConstructor. The volatile write makes the stored reference
     * visible to other threads. Concurrent first reads may each do the lookup, and either result
     * is kept.
     */
    @Volatile
    private var constructorRef: Constructor<LocationInfoBean>? = null

    /**
     * The capacity 38 is the exact length of the result: 21 characters for the prefix, 16 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("LocationInfoBean").append(')')
        }

    /**
     * Reads one JSON object and builds a LocationInfoBean from it. Unknown keys are skipped, and a
     * repeated key overwrites the earlier value. A JSON null for a required property (longitude,
     * latitude, accuracy, triggerLocationSource, locationId, locationFinishTime, seqNumber)
     * throws, while a key that is simply absent is left to the constructor's default.
     */
    override fun fromJson(reader: JsonReader): LocationInfoBean {
        // The non-null numeric fields start at zero rather than null because the defaults
        // constructor takes them as primitive double, float or long, and newInstance cannot pass
        // null into a primitive parameter.
        var longitude: Double? = 0.0
        var latitude: Double? = 0.0
        var time: Long? = null
        var accuracy: Float? = 0.0f
        var verticalAccuracyMeters: Float? = null
        var speed: Float? = null
        var provider: String? = null
        var locationType: Int? = null
        var locationMode: Int? = null
        var street: String? = null
        var locationSource: String? = null
        var errorCode: Int? = null
        var errorMsg: String? = null
        var isInstalledHighDangerMockApp: Boolean? = null
        var triggerLocationSource: String? = null
        var locationId: String? = null
        var altitude: Double? = null
        var bearing: Float? = null
        var compensateReason: String? = null
        var extraParam: String? = null
        var traffic: String? = null
        var locationFinishTime: Long? = 0L
        var filterReason: String? = null
        var distanceFromLastTime: Float? = null
        var amapLocationDetail: String? = null
        var amapDeviceIdId: String? = null
        var calculatedSpeed: Float? = null
        var seqNumber: Long? = 0L
        var locationExceptionReason: String? = null
        // Bits 0 to 28 all start set, and bit i is cleared when key number i is read, whatever its
        // value; bits 29 to 31 are never touched. A bit that is still set later tells the defaults
        // constructor to use that parameter's declared default.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 for a name that is not in
            // the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    longitude = this.doubleAdapter.fromJson(reader)
                    // Rejects an explicit JSON null for this non-null property, naming the
                    // property, the key and the reader position in the thrown exception.
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude",
                            "longitude", reader)
                    }

                    // Clears bit 0: 0xfffffffe is all ones except the lowest bit, so the property
                    // now counts as supplied. Each later branch clears the bit that matches its
                    // index in options.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    latitude = this.doubleAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude",
                            "latitude", reader)
                    }

                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // Unlike the two other long fields, time gets no null check. A JSON null still
                    // clears bit 2, so null reaches the constructor instead of a default. Every
                    // nullable field below behaves the same way.
                    time = this.longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    accuracy = this.floatAdapter.fromJson(reader)
                    if (accuracy == null) {
                        throw Util.unexpectedNull("accuracy",
                            "accuracy", reader)
                    }

                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    verticalAccuracyMeters = this.floatNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    speed = this.floatNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    provider = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    locationType = this.intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    locationMode = this.intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    street = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    locationSource = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    errorCode = this.intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    errorMsg = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    isInstalledHighDangerMockApp = this.booleanNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    triggerLocationSource = this.stringAdapter2.fromJson(reader)
                    // triggerLocationSource and locationId are read through stringAdapter2, and
                    // unlike the other strings, a JSON null for either of them throws.
                    if (triggerLocationSource == null) {
                        throw Util.unexpectedNull("triggerLocationSource", "triggerLocationSource", reader)
                    }

                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    locationId = this.stringAdapter2.fromJson(reader)
                    if (locationId == null) {
                        throw Util.unexpectedNull("locationId",
                            "locationId", reader)
                    }

                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    altitude = this.doubleNullableAdapter.fromJson(reader)
                    // From here on the mask is written as all ones minus the bit. Because the
                    // infix and binds looser than minus, this is mask0 and (-1 - 0x1_0000), which
                    // equals mask0 and 0xfffeffff and clears bit 16 for altitude.
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x1_0000
                }
                17 -> {
                    bearing = this.floatNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x2_0000
                }
                18 -> {
                    compensateReason = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x4_0000
                }
                19 -> {
                    extraParam = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x8_0000
                }
                20 -> {
                    traffic = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x10_0000
                }
                21 -> {
                    // locationFinishTime and seqNumber use longAdapter2 and reject null, which
                    // matches the primitive long slots they take in the defaults constructor.
                    locationFinishTime = this.longAdapter2.fromJson(reader)
                    if (locationFinishTime == null) {
                        throw Util.unexpectedNull("locationFinishTime", "locationFinishTime", reader)
                    }

                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x20_0000
                }
                22 -> {
                    filterReason = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x40_0000
                }
                23 -> {
                    distanceFromLastTime = this.floatNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x80_0000
                }
                24 -> {
                    amapLocationDetail = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x100_0000
                }
                25 -> {
                    amapDeviceIdId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x200_0000
                }
                26 -> {
                    calculatedSpeed = this.floatNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x400_0000
                }
                27 -> {
                    seqNumber = this.longAdapter2.fromJson(reader)
                    if (seqNumber == null) {
                        throw Util.unexpectedNull("seqNumber",
                            "seqNumber", reader)
                    }

                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x800_0000
                }
                28 -> {
                    locationExceptionReason = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff_ffff.toInt() - 0x1000_0000
                }
            }
        }

        reader.endObject()

        // 0xe0000000 keeps only bits 29 to 31, so equality means all 29 keys appeared. That also
        // means every required value passed its null check, so the !! operators below hold. For
        // example, JSON that lacks only "traffic" leaves bit 20 set, making mask0 0xe0100000; the
        // reflective branch then runs, and traffic takes its declared default.
        if (mask0 == 0xe000_0000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LocationInfoBean(
                longitude = longitude!!,
                latitude = latitude!!,
                time = time,
                accuracy = accuracy!!,
                verticalAccuracyMeters = verticalAccuracyMeters,
                speed = speed,
                provider = provider,
                locationType = locationType,
                locationMode = locationMode,
                street = street,
                locationSource = locationSource,
                errorCode = errorCode,
                errorMsg = errorMsg,
                isInstalledHighDangerMockApp = isInstalledHighDangerMockApp,
                triggerLocationSource = triggerLocationSource!!,
                locationId = locationId!!,
                altitude = altitude,
                bearing = bearing,
                compensateReason = compensateReason,
                extraParam = extraParam,
                traffic = traffic,
                locationFinishTime = locationFinishTime!!,
                filterReason = filterReason,
                distanceFromLastTime = distanceFromLastTime,
                amapLocationDetail = amapLocationDetail,
                amapDeviceIdId = amapDeviceIdId,
                calculatedSpeed = calculatedSpeed,
                seqNumber = seqNumber!!,
                locationExceptionReason = locationExceptionReason
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<LocationInfoBean> =
                this.constructorRef ?: LocationInfoBean::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Long::class.javaObjectType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    String::class.java,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Double::class.javaObjectType,
                    Float::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Float::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Float::class.javaObjectType,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stores the looked-up constructor so later calls use the cached reference.
                    // The parameter types must follow the bean constructor's order, followed by
                    // the int mask and the marker type.
                    this.constructorRef = it
                    it
                }
            // Arguments follow the same order as the lookup: the 29 values, then mask0 carrying
            // bits 0 to 28, then null for the marker parameter.
            return localConstructor.newInstance(
                longitude,
                latitude,
                time,
                accuracy,
                verticalAccuracyMeters,
                speed,
                provider,
                locationType,
                locationMode,
                street,
                locationSource,
                errorCode,
                errorMsg,
                isInstalledHighDangerMockApp,
                triggerLocationSource,
                locationId,
                altitude,
                bearing,
                compensateReason,
                extraParam,
                traffic,
                locationFinishTime,
                filterReason,
                distanceFromLastTime,
                amapLocationDetail,
                amapDeviceIdId,
                calculatedSpeed,
                seqNumber,
                locationExceptionReason,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property under its fixed key, in the same order as options, using the adapter
     * paired with that property in fromJson.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: LocationInfoBean?
    ) {
        // A null bean is refused rather than written as JSON null; the message points callers to
        // nullSafe() for that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("longitude")
        this.doubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        this.doubleAdapter.toJson(writer, value_.latitude)
        writer.name("time")
        // Nullable properties are passed on as they are. Whether a null then appears as "time":
        // null or the key is dropped depends on the writer's serializeNulls setting.
        this.longAdapter.toJson(writer, value_.time)
        writer.name("accuracy")
        this.floatAdapter.toJson(writer, value_.accuracy)
        writer.name("verticalAccuracyMeters")
        this.floatNullableAdapter.toJson(writer, value_.verticalAccuracyMeters)
        writer.name("speed")
        this.floatNullableAdapter.toJson(writer, value_.speed)
        writer.name("provider")
        this.stringAdapter.toJson(writer, value_.provider)
        writer.name("locationType")
        this.intAdapter.toJson(writer, value_.locationType)
        writer.name("locationMode")
        this.intAdapter.toJson(writer, value_.locationMode)
        writer.name("street")
        this.stringAdapter.toJson(writer, value_.street)
        writer.name("locationSource")
        this.stringAdapter.toJson(writer, value_.locationSource)
        writer.name("errorCode")
        this.intAdapter.toJson(writer, value_.errorCode)
        writer.name("errorMsg")
        this.stringAdapter.toJson(writer, value_.errorMsg)
        writer.name("isInstalledHighDangerMockApp")
        this.booleanNullableAdapter.toJson(writer, value_.isInstalledHighDangerMockApp)
        writer.name("triggerLocationSource")
        this.stringAdapter2.toJson(writer, value_.triggerLocationSource)
        writer.name("locationId")
        this.stringAdapter2.toJson(writer, value_.locationId)
        writer.name("altitude")
        this.doubleNullableAdapter.toJson(writer, value_.altitude)
        writer.name("bearing")
        this.floatNullableAdapter.toJson(writer, value_.bearing)
        writer.name("compensateReason")
        this.stringAdapter.toJson(writer, value_.compensateReason)
        writer.name("extraParam")
        this.stringAdapter.toJson(writer, value_.extraParam)
        writer.name("traffic")
        this.stringAdapter.toJson(writer, value_.traffic)
        writer.name("locationFinishTime")
        this.longAdapter2.toJson(writer, value_.locationFinishTime)
        writer.name("filterReason")
        this.stringAdapter.toJson(writer, value_.filterReason)
        writer.name("distanceFromLastTime")
        this.floatNullableAdapter.toJson(writer, value_.distanceFromLastTime)
        writer.name("amapLocationDetail")
        this.stringAdapter.toJson(writer, value_.amapLocationDetail)
        writer.name("amapDeviceIdId")
        this.stringAdapter.toJson(writer, value_.amapDeviceIdId)
        writer.name("calculatedSpeed")
        this.floatNullableAdapter.toJson(writer, value_.calculatedSpeed)
        writer.name("seqNumber")
        this.longAdapter2.toJson(writer, value_.seqNumber)
        writer.name("locationExceptionReason")
        this.stringAdapter.toJson(writer, value_.locationExceptionReason)
        writer.endObject()
    }
}
