/*
 * Converts PointItemResp to and from a JSON object with thirteen keys: ten nullable ones and three
 * primitives with non-null defaults. fromJson reads keys in any order and skips unknown ones. It
 * stores each value in a local and clears that key's bit in a mask. After the object ends, it
 * calls the ordinary constructor if all thirteen keys were seen, or otherwise a reflectively found
 * constructor that substitutes the data class defaults for every key still marked. toJson emits
 * all thirteen keys in declaration order. The nullable adapters accept JSON null, while
 * isCarPoint, startIndex and debugIndex reject it.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PointItemRespJsonAdapter(moshi: Moshi) : JsonAdapter<PointItemResp>() {

    /**
     * Indexes 0 to 12 here must line up with the when branches and with the bit each branch
     * clears.
     */
    private val options = JsonReader.Options.of("locationId", "arrivalTime", "longitude", "latitude", "speed", "moveStatus", "aoiTag", "step", "watch", "traffic", "isCarPoint", "startIndex", "debugIndex")
    private val longAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "locationId")
    private val doubleAdapter = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "longitude")
    private val floatAdapter = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "speed")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "moveStatus")
    /**
     * Boxed adapter, so step and watch can be null, unlike intAdapter below, which serves the
     * primitive startIndex and debugIndex.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "step")
    /**
     * Primitive adapter for isCarPoint; a JSON null here is caught by the elvis in fromJson and
     * reported as an unexpected null.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isCarPoint")
    private val intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "startIndex")
    @Volatile
    private var constructorCache: Constructor<PointItemResp>? = null

    override fun fromJson(reader: JsonReader): PointItemResp {
        var locationId: Long? = null
        var arrivalTime: Long? = null
        var longitude: Double? = null
        var latitude: Double? = null
        var speed: Float? = null
        var moveStatus: String? = null
        var aoiTag: String? = null
        var step: Int? = null
        var watch: Int? = null
        var traffic: String? = null
        // These starting values are only placeholders. When a key is absent its bit stays set and
        // the constructor uses the class default instead, so a missing startIndex becomes -1, not
        // 0.
        var isCarPoint: Boolean? = false
        var startIndex = 0
        var debugIndex = 0
        reader.beginObject()
        // Bit n is cleared when options index n is read; thirteen bits are tracked.
        var fieldMask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Skipping the value too keeps the reader positioned at the next name.
                    reader.skipValue()
                }
                0 -> {
                    locationId = longAdapter.fromJson(reader)
                    fieldMask = fieldMask and -2
                }
                1 -> {
                    arrivalTime = longAdapter.fromJson(reader)
                    fieldMask = fieldMask and -3
                }
                2 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    fieldMask = fieldMask and -5
                }
                3 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    fieldMask = fieldMask and -9
                }
                4 -> {
                    speed = floatAdapter.fromJson(reader)
                    fieldMask = fieldMask and -17
                }
                5 -> {
                    moveStatus = stringAdapter.fromJson(reader)
                    fieldMask = fieldMask and -33
                }
                6 -> {
                    aoiTag = stringAdapter.fromJson(reader)
                    fieldMask = fieldMask and -65
                }
                7 -> {
                    // An explicit null still clears bit 7, so step stays null rather than taking a
                    // default; the defaults for these nullable fields are null anyway.
                    step = nullableIntAdapter.fromJson(reader)
                    fieldMask = fieldMask and -129
                }
                8 -> {
                    watch = nullableIntAdapter.fromJson(reader)
                    fieldMask = fieldMask and -257
                }
                9 -> {
                    traffic = stringAdapter.fromJson(reader)
                    fieldMask = fieldMask and -513
                }
                10 -> {
                    // Reading null fails the whole parse with the field name, rather than storing
                    // null in a non-null property.
                    isCarPoint = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isCarPoint", "isCarPoint", reader)
                    fieldMask = fieldMask and -1025
                }
                11 -> {
                    startIndex = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startIndex", "startIndex", reader)
                    fieldMask = fieldMask and -2049
                }
                12 -> {
                    debugIndex = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("debugIndex", "debugIndex", reader)
                    fieldMask = fieldMask and -4097
                }
            }
        }
        reader.endObject()
        // -8192 is -1 with the low thirteen bits cleared, meaning every key was seen. An object
        // carrying only locationId ends with -2 and goes to the else branch, where isCarPoint
        // becomes false and both indexes become -1 from the defaults.
        if (fieldMask == -8192) {
            // isCarPoint cannot be null here: it starts as false and is only assigned non-null
            // results.
            return PointItemResp(locationId, arrivalTime, longitude, latitude, speed, moveStatus, aoiTag, step, watch, traffic, isCarPoint!!, startIndex, debugIndex)
        } else {
            val localConstructor = constructorCache
                ?: PointItemResp::class.java.getDeclaredConstructor(Long::class.javaObjectType, Long::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType, Float::class.javaObjectType, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Boolean::class.java, Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorCache = it
                }
            // Primitive locals are boxed for reflection; the constructor ignores the values passed
            // for parameters whose bit is still set.
            return localConstructor.newInstance(locationId, arrivalTime, longitude, latitude, speed, moveStatus, aoiTag, step, watch, traffic, isCarPoint, startIndex, debugIndex, fieldMask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PointItemResp?) {
        if (value == null) {
            // This adapter only writes a present object; a nullable value needs the adapter
            // wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("locationId")
        longAdapter.toJson(writer, value.locationId)
        writer.name("arrivalTime")
        longAdapter.toJson(writer, value.arrivalTime)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("speed")
        floatAdapter.toJson(writer, value.speed)
        writer.name("moveStatus")
        stringAdapter.toJson(writer, value.moveStatus)
        writer.name("aoiTag")
        stringAdapter.toJson(writer, value.aoiTag)
        writer.name("step")
        nullableIntAdapter.toJson(writer, value.step)
        writer.name("watch")
        nullableIntAdapter.toJson(writer, value.watch)
        writer.name("traffic")
        stringAdapter.toJson(writer, value.traffic)
        writer.name("isCarPoint")
        // The three non-null fields are written as plain values; the nullable ones pass null
        // straight to their adapters.
        booleanAdapter.toJson(writer, value.isCarPoint)
        writer.name("startIndex")
        intAdapter.toJson(writer, value.startIndex)
        writer.name("debugIndex")
        intAdapter.toJson(writer, value.debugIndex)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is 21 for the prefix, 13 for the class name and 1 for the closing parenthesis.
        val capacity = 35
        val builder = StringBuilder(capacity)
        builder.append("GeneratedJsonAdapter(").append("PointItemResp").append(')')
        return builder.toString()
    }
}
