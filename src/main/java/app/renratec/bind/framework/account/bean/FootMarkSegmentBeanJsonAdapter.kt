/*
 * Converts FootMarkSegmentBean to and from a JSON object with 17 named properties, using Moshi
 * adapters fetched once per value type when the adapter is built. Reading matches each name
 * against a prebuilt options table and decodes the value with the matching adapter. It then clears
 * that property's bit in a mask. After the object ends, the mask decides between the plain
 * constructor and a cached reflective constructor that fills absent properties with their declared
 * defaults. Writing emits every property in options order, so the options order, the mask bits,
 * the constructor parameter list and toJson must be kept aligned when a property is added.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FootMarkSegmentBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FootMarkSegmentBean>() {
    /**
     * The position in this table is what selectName returns, so it fixes both the when branch and
     * the mask bit for each property: startPoint is index 0 and bit 1, and maxSpeedTag is index 16
     * and bit 65536.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "startPoint", "endPoint", "notVipShowEndPoint", "startTimestamp", "endTimestamp",
        "speed", "distance", "segId", "segTime", "staticMapUrl", "step", "points",
        "cutPoints", "hasCar", "watch", "maxSpeed", "maxSpeedTag",
    )

    /**
     * Adapters are shared by type, whatever property name they were requested with: stringAdapter
     * serves all five String properties, longAdapter serves the three Long ones, and intAdapter
     * serves speed, watch and maxSpeed.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "startPoint")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startTimestamp")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "speed")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "distance")
    /**
     * Requested with the boxed Int type so that step can be read and written as null; it is the
     * only Int property with no null check below.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "step")
    private val pointItemListAdapter: JsonAdapter<List<PointItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PointItem::class.java), emptySet(), "points")
    private val cutPointsListAdapter: JsonAdapter<List<CutPoints>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CutPoints::class.java), emptySet(), "cutPoints")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasCar")
    private val maxSpeedTagAdapter: JsonAdapter<MaxSpeedTag> = moshi.adapter(MaxSpeedTag::class.java, emptySet(), "maxSpeedTag")

    @Volatile
    private var constructorRef: Constructor<FootMarkSegmentBean>? = null

    override fun fromJson(reader: JsonReader): FootMarkSegmentBean {
        // Locals start as null or zero. For a property missing from the JSON, this placeholder is
        // still passed on but ignored, because its mask bit tells the defaults constructor to use
        // the declared default instead.
        var startPoint: String? = null
        var endPoint: String? = null
        var notVipShowEndPoint: String? = null
        var startTimestamp: Long = 0L
        var endTimestamp: Long = 0L
        var speed: Int = 0
        var distance: Float = 0f
        var segId: String? = null
        var segTime: Long = 0L
        var staticMapUrl: String? = null
        var step: Int? = null
        var points: List<PointItem>? = null
        var cutPoints: List<CutPoints>? = null
        var hasCar: Boolean = false
        var watch: Int = 0
        var maxSpeed: Int = 0
        var maxSpeedTag: MaxSpeedTag? = null

        reader.beginObject()
        var mask = -1 // each received property clears its bit; passed to the defaults constructor
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Names not in options are skipped together with their values, so extra JSON
                    // keys never fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null result for a non-null property fails the read with unexpectedNull,
                    // which names the property and the reader path; every branch does this except
                    // step and maxSpeedTag.
                    startPoint = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startPoint", "startPoint", reader)
                    // Bits are cleared rather than counted, so a repeated name leaves the mask
                    // unchanged while its later value replaces the earlier one.
                    mask = mask and 1.inv()
                }
                1 -> {
                    endPoint = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endPoint", "endPoint", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    notVipShowEndPoint = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("notVipShowEndPoint", "notVipShowEndPoint", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    startTimestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startTimestamp", "startTimestamp", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    endTimestamp = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("endTimestamp", "endTimestamp", reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    speed = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("speed", "speed", reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    distance = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("distance", "distance", reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    segId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("segId", "segId", reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    segTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("segTime", "segTime", reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    staticMapUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("staticMapUrl", "staticMapUrl", reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    // A JSON null is kept here and still counts as present, so the bit is cleared
                    // and step's declared default is not used.
                    step = integerAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    points = pointItemListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("points", "points", reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    cutPoints = cutPointsListAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cutPoints", "cutPoints", reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    hasCar = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasCar", "hasCar", reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    watch = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("watch", "watch", reader)
                    mask = mask and 16384.inv()
                }
                15 -> {
                    maxSpeed = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("maxSpeed", "maxSpeed", reader)
                    mask = mask and 32768.inv()
                }
                16 -> {
                    // As with step, a null maxSpeedTag is accepted and clears its bit.
                    maxSpeedTag = maxSpeedTagAdapter.fromJson(reader)
                    mask = mask and 65536.inv()
                }
            }
        }
        reader.endObject()
        // -131072 is -1 with its low 17 bits cleared, meaning all 17 properties arrived. If only
        // watch is missing, bit 16384 stays set, mask is -114688, and the defaults path runs.
        if (mask == -131072) {
            // All arguments are present, call constructor directly.
            @Suppress("UNCHECKED_CAST")
            return FootMarkSegmentBean(
                startPoint = startPoint as String,
                endPoint = endPoint as String,
                notVipShowEndPoint = notVipShowEndPoint as String,
                startTimestamp = startTimestamp,
                endTimestamp = endTimestamp,
                speed = speed,
                distance = distance,
                segId = segId as String,
                segTime = segTime,
                staticMapUrl = staticMapUrl as String,
                step = step,
                points = points as MutableList<PointItem>,
                cutPoints = cutPoints as MutableList<CutPoints>,
                hasCar = hasCar,
                watch = watch,
                maxSpeed = maxSpeed,
                maxSpeedTag = maxSpeedTag,
            )
        } else {
            // The lookup must list all 17 parameter types in declaration order, followed by the
            // Int mask and the DefaultConstructorMarker type that Kotlin adds to a constructor
            // with default arguments; any mismatch makes getDeclaredConstructor throw
            // NoSuchMethodException.
            val constructor = constructorRef ?:
                    FootMarkSegmentBean::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                        String::class.java, Long::class.javaPrimitiveType,
                        String::class.java, Int::class.javaObjectType, List::class.java,
                        List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, MaxSpeedTag::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // Passes the mask and a null marker; the constructor replaces each argument whose mask
            // bit is still set with that parameter's declared default.
            return constructor.newInstance(
                startPoint, endPoint, notVipShowEndPoint,
                startTimestamp, endTimestamp, speed,
                distance, segId, segTime,
                staticMapUrl, step, points,
                cutPoints, hasCar, watch,
                maxSpeed, maxSpeedTag, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FootMarkSegmentBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All 17 names are written every time. A null step or maxSpeedTag goes through its
        // nullable adapter, and whether it appears in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("startPoint")
        stringAdapter.toJson(writer, value.startPoint)
        writer.name("endPoint")
        stringAdapter.toJson(writer, value.endPoint)
        writer.name("notVipShowEndPoint")
        stringAdapter.toJson(writer, value.notVipShowEndPoint)
        writer.name("startTimestamp")
        longAdapter.toJson(writer, value.startTimestamp)
        writer.name("endTimestamp")
        longAdapter.toJson(writer, value.endTimestamp)
        writer.name("speed")
        intAdapter.toJson(writer, value.speed)
        writer.name("distance")
        floatAdapter.toJson(writer, value.distance)
        writer.name("segId")
        stringAdapter.toJson(writer, value.segId)
        writer.name("segTime")
        longAdapter.toJson(writer, value.segTime)
        writer.name("staticMapUrl")
        stringAdapter.toJson(writer, value.staticMapUrl)
        writer.name("step")
        integerAdapter.toJson(writer, value.step)
        writer.name("points")
        pointItemListAdapter.toJson(writer, value.points)
        writer.name("cutPoints")
        cutPointsListAdapter.toJson(writer, value.cutPoints)
        writer.name("hasCar")
        booleanAdapter.toJson(writer, value.hasCar)
        writer.name("watch")
        intAdapter.toJson(writer, value.watch)
        writer.name("maxSpeed")
        intAdapter.toJson(writer, value.maxSpeed)
        writer.name("maxSpeedTag")
        maxSpeedTagAdapter.toJson(writer, value.maxSpeedTag)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length of the result: 21 characters for the prefix, 19 for the
     * class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("FootMarkSegmentBean").append(')')
    }
}
