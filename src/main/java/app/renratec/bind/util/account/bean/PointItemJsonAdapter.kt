/*
 * Converts PointItem to and from a JSON object with Moshi, one key per constructor property.
 * fromJson matches each key against a prebuilt options table and decodes the value with one shared
 * adapter per value type. It rejects JSON null for every field and records which fields were seen
 * in a bit mask. When all thirteen were seen it calls the constructor directly; otherwise it calls
 * Kotlin's synthetic default-argument constructor, looked up by reflection and cached, so absent
 * fields take their declared defaults. toJson writes all thirteen keys in the same fixed order and
 * rejects a null item.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes PointItem as a JSON object. Each field keeps its own JSON name.
 */
class PointItemJsonAdapter(moshi: Moshi) : JsonAdapter<PointItem>() {
    /**
     * The position of each name in this list is the index selectName returns in fromJson, so the
     * order here must match the when branches there; each run block only yields its string.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "longitude",this.run { 
            "latitude" }
        ,this.run { 
            "index" }
        ,this.run { 
            "speed" }
        ,this.run { 
            "watch" }
        ,this.run { 
            "maxSpeed" }
        ,this.run { 
            "color" }
        ,this.run { 
            "isCarPoint" }
        ,this.run { 
            "isFake" }
        ,this.run { 
            "intColor" }
        ,this.run { 
            "startIndex" }
        ,this.run { 
            "notVipPhone" }
        ,this.run { 
            "debugIndex" }
    )

    /**
     * One adapter per value type is shared by every field of that type; the trailing name is the
     * first property that uses it, and this one also reads latitude and color.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "longitude")

    /**
     * Primitive int adapter shared by index, watch, intColor, startIndex and debugIndex.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "index")

    /**
     * Primitive float adapter; speed is the only float field.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
        emptySet(), "speed")

    /**
     * Shared by the four boolean fields: maxSpeed, isCarPoint, isFake and notVipPhone.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
        emptySet(), "maxSpeed")

    @Volatile
    private var constructorRef: Constructor<PointItem>? = null

    /**
     * Capacity 31 is the exact length: 21 characters for "GeneratedJsonAdapter(", 9 for
     * "PointItem" and 1 for ")".
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PointItem").append(')')
    }

    /**
     * Unknown keys are skipped and known keys holding JSON null throw; if a key appears twice, the
     * later value overwrites the earlier one and its bit simply stays cleared.
     */
    override fun fromJson(reader: JsonReader): PointItem {
        var longitude: String? = null
        var latitude: String? = null
        // The zero and false starting values are placeholders: on the reflective path the
        // constructor replaces every argument whose mask bit is still set with its default, so
        // these values are never used.
        var index: Int? = 0
        var speed: Float? = 0f
        var watch: Int? = 0
        var maxSpeed: Boolean? = false
        var color: String? = null
        var isCarPoint: Boolean? = false
        var isFake: Boolean? = false
        var intColor: Int? = 0
        var startIndex: Int? = 0
        var notVipPhone: Boolean? = false
        var debugIndex: Int? = 0
        // A bit still set in mask0 marks a parameter that keeps its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name that is not in options.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped so that the reader is left at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    longitude = stringAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                    // 0xfffffffe clears bit 0 to mark longitude as supplied; each later branch
                    // clears the next bit up, for example 0xfffffffd for bit 1.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    latitude = stringAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    index = intAdapter.fromJson(reader)
                    if (index == null) {
                        throw Util.unexpectedNull("index", "index", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    speed = floatAdapter.fromJson(reader)
                    if (speed == null) {
                        throw Util.unexpectedNull("speed", "speed", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    watch = intAdapter.fromJson(reader)
                    if (watch == null) {
                        throw Util.unexpectedNull("watch", "watch", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    maxSpeed = booleanAdapter.fromJson(reader)
                    if (maxSpeed == null) {
                        throw Util.unexpectedNull("maxSpeed", "maxSpeed", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    color = stringAdapter.fromJson(reader)
                    if (color == null) {
                        throw Util.unexpectedNull("color", "color", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    isCarPoint = booleanAdapter.fromJson(reader)
                    if (isCarPoint == null) {
                        throw Util.unexpectedNull("isCarPoint", "isCarPoint", reader)
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    isFake = booleanAdapter.fromJson(reader)
                    if (isFake == null) {
                        throw Util.unexpectedNull("isFake", "isFake", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    intColor = intAdapter.fromJson(reader)
                    if (intColor == null) {
                        throw Util.unexpectedNull("intColor", "intColor", reader)
                    }
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    startIndex = intAdapter.fromJson(reader)
                    if (startIndex == null) {
                        throw Util.unexpectedNull("startIndex", "startIndex", reader)
                    }
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    notVipPhone = booleanAdapter.fromJson(reader)
                    if (notVipPhone == null) {
                        throw Util.unexpectedNull("notVipPhone", "notVipPhone", reader)
                    }
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    debugIndex = intAdapter.fromJson(reader)
                    if (debugIndex == null) {
                        throw Util.unexpectedNull("debugIndex", "debugIndex", reader)
                    }
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // -0x2000 has bits 0 to 12 cleared and bits 13 and up set, so it matches only when every
        // field was read and no default is needed. For example, JSON holding only longitude and
        // latitude leaves -4 (0xfffffffc), which takes the reflective path below.
        if (mask0 == -0x2000) {
            // The casts only remove nullability, since every value was checked for null when it
            // was read.
            @Suppress("UNCHECKED_CAST")
            return PointItem(
                longitude = longitude as String,
                latitude = latitude as String,
                index = index as Int,
                speed = speed as Float,
                watch = watch as Int,
                maxSpeed = maxSpeed as Boolean,
                color = color as String,
                isCarPoint = isCarPoint as Boolean,
                isFake = isFake as Boolean,
                intColor = intColor as Int,
                startIndex = startIndex as Int,
                notVipPhone = notVipPhone as Boolean,
                debugIndex = debugIndex as Int
            )
        }
        // The parameter list is the thirteen property types in declaration order, followed by an
        // int for the mask and Moshi's marker class for the default-constructor marker.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef ?: PointItem::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Float::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }

        // The argument order must match the lookup above: mask0 tells the constructor which
        // arguments to replace with defaults, and the final null fills the marker parameter.
        return localConstructor.newInstance(
            longitude,
            latitude,
            index,
            speed,
            watch,
            maxSpeed,
            color,
            isCarPoint,
            isFake,
            intColor,
            startIndex,
            notVipPhone,
            debugIndex,
            mask0,
            null,)
    }

    /**
     * Rejects null instead of writing JSON null; callers that need null output wrap the adapter
     * with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, item: PointItem?) {
        if (item == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written each time, defaults included, so reading this output back
        // always takes the direct-constructor path in fromJson.
        writer.beginObject()
        writer.name("longitude")
        stringAdapter.toJson(writer, item.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, item.latitude)
        writer.name("index")
        intAdapter.toJson(writer, item.index)
        writer.name("speed")
        floatAdapter.toJson(writer, item.speed)
        writer.name("watch")
        intAdapter.toJson(writer, item.watch)
        writer.name("maxSpeed")
        booleanAdapter.toJson(writer, item.maxSpeed)
        writer.name("color")
        stringAdapter.toJson(writer, item.color)
        writer.name("isCarPoint")
        booleanAdapter.toJson(writer, item.isCarPoint)
        writer.name("isFake")
        booleanAdapter.toJson(writer, item.isFake)
        writer.name("intColor")
        intAdapter.toJson(writer, item.intColor)
        writer.name("startIndex")
        intAdapter.toJson(writer, item.startIndex)
        writer.name("notVipPhone")
        booleanAdapter.toJson(writer, item.notVipPhone)
        writer.name("debugIndex")
        intAdapter.toJson(writer, item.debugIndex)
        writer.endObject()
    }
}
