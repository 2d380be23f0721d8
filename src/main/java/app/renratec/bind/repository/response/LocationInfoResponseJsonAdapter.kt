/*
 * Reads and writes LocationInfoResponse as a JSON object with thirteen optional fields. fromJson
 * matches each key to an index in the options table and reads it with one of five per-type
 * adapters. For each key it reads, it clears one bit in mask0, so the bits left set show which
 * fields were absent. If every field was seen, it calls the primary constructor; otherwise it
 * looks up, caches and calls the default-arguments constructor with that mask. toJson writes all
 * thirteen names in declaration order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LocationInfoResponse>() {
    /**
     * The position of each name is the index selectName returns and the when branch in fromJson
     * that handles it, so this order must match the branches and their mask bits (bit n for index
     * n).
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "gpsLocateTime",
        "street",
        "longitude",
        "latitude",
        "accuracy",
        "transportation",
        "speed",
        "arriveTime",
        "steps",
        "tagId",
        "originalStreet",
        "originalAddress",
        "realTimeMobilityOn"
    )

    /**
     * Each adapter is shared by every property of its type, so arriveTime and tagId also go
     * through the one built for gpsLocateTime; the name argument is only used by Moshi when
     * reporting a failed lookup.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "gpsLocateTime"
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "street"
    )
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType, emptySet(), "longitude"
    )
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "steps"
    )
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "realTimeMobilityOn"
    )

    /** 缓存的带默认值掩码的合成构造函数 */
    @Volatile
    private var constructorRef: Constructor<LocationInfoResponse>? = null

    /**
     * Expects the reader at a JSON object. If a key appears twice, its last value is kept. An
     * explicit JSON null still clears the field's bit, so that parameter is built with null rather
     * than through its default.
     */
    override fun fromJson(reader: JsonReader): LocationInfoResponse {
        reader.beginObject()
        var gpsLocateTime: Long? = null
        var street: String? = null
        var longitude: Double? = null
        var latitude: Double? = null
        var accuracy: Double? = null
        var transportation: String? = null
        var speed: Double? = null
        var arriveTime: Long? = null
        var steps: Int? = null
        var tagId: Long? = null
        var originalStreet: String? = null
        var originalAddress: String? = null
        var realTimeMobilityOn: Boolean? = null
        // 每读到一个字段就清除对应位，剩余的位表示需要使用默认值的参数
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gpsLocateTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    street = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    accuracy = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    transportation = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    speed = doubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    arriveTime = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    steps = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    tagId = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    originalStreet = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    originalAddress = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    realTimeMobilityOn = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                -1 -> {
                    // selectName returned -1 for a key not in options without consuming it, so the
                    // name and then its whole value are skipped, and unknown keys pass without
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8192 is -1 with its low 13 bits cleared, meaning every field was present. Reading only
        // street and latitude instead gives -1 and 0x2.inv() and 0x8.inv() = -11, with bits 0, 2
        // and 4 to 12 still set, which sends control to the reflective path.
        if (mask0 == -8192) {
            return LocationInfoResponse(
                gpsLocateTime,
                street,
                longitude,
                latitude,
                accuracy,
                transportation,
                speed,
                arriveTime,
                steps,
                tagId,
                originalStreet,
                originalAddress,
                realTimeMobilityOn
            )
        }
        // The lookup happens once and is then reused from constructorRef. Its parameters are the
        // 13 property types in declaration order, then an Int for the mask and the marker type;
        // they must match the data class's constructor or getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<LocationInfoResponse> = this.constructorRef
            ?: LocationInfoResponse::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                Double::class.javaObjectType,
                String::class.java,
                Double::class.javaObjectType,
                Long::class.javaObjectType,
                Int::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For each bit still set in mask0, the constructor ignores the argument in that position
        // and uses the property's default; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            gpsLocateTime,
            street,
            longitude,
            latitude,
            accuracy,
            transportation,
            speed,
            arriveTime,
            steps,
            tagId,
            originalStreet,
            originalAddress,
            realTimeMobilityOn,
            mask0,
            null
        )
    }

    /**
     * Writes every property by name in declaration order through the shared adapters. Whether null
     * properties appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: LocationInfoResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("gpsLocateTime")
        longAdapter.toJson(writer, value.gpsLocateTime)
        writer.name("street")
        stringAdapter.toJson(writer, value.street)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("accuracy")
        doubleAdapter.toJson(writer, value.accuracy)
        writer.name("transportation")
        stringAdapter.toJson(writer, value.transportation)
        writer.name("speed")
        doubleAdapter.toJson(writer, value.speed)
        writer.name("arriveTime")
        longAdapter.toJson(writer, value.arriveTime)
        writer.name("steps")
        intAdapter.toJson(writer, value.steps)
        writer.name("tagId")
        longAdapter.toJson(writer, value.tagId)
        writer.name("originalStreet")
        stringAdapter.toJson(writer, value.originalStreet)
        writer.name("originalAddress")
        stringAdapter.toJson(writer, value.originalAddress)
        writer.name("realTimeMobilityOn")
        booleanAdapter.toJson(writer, value.realTimeMobilityOn)
        writer.endObject()
    }

    /**
     * 42 is the exact length of the resulting text, GeneratedJsonAdapter(LocationInfoResponse).
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("LocationInfoResponse").append(')')
    }
}
