/*
 * Reads and writes PositionSegmentResponse as a JSON object, using one sub-adapter per field type,
 * each resolved once from the Moshi instance. fromJson matches each key against options by index,
 * stores the value in a local and clears that field's bit in a mask; it skips unknown keys. When
 * every key was seen, it calls the primary constructor directly. Otherwise it passes the mask to
 * the class's default-argument constructor, so unset fields take their declared defaults. toJson
 * writes all seventeen keys in the same order as options.
 */
package app.renratec.bind.response

import app.renratec.bind.util.account.bean.CutPoints
import app.renratec.bind.util.account.bean.FootMarkSegmentAddressBean
import app.renratec.bind.util.account.bean.MaxSpeedTag
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi is needed only while the sub-adapters are resolved. After that, the only state kept
 * between calls is the cached constructor.
 */
class PositionSegmentResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PositionSegmentResponse>() {
    // Cached synthetic constructor that applies the data class defaults for missing fields
    @Volatile
    private var constructorRef: Constructor<PositionSegmentResponse>? = null

    /**
     * The order of these names fixes the indices that selectName returns, so index 0 is content
     * and index 16 is watch. Inserting or reordering a name means shifting both the when branches
     * and the mask bits to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "cutPoints",
        "distance", "endPoint", "endPointAddress", "endTimestamp", "leaveTime", "maxSpeedTag",
        "notVipShowEndPoint", "segId", "segTime", "showType", "startId", "startPoint",
        "startTimestamp", "step", "watch")

    /**
     * Both list adapters are resolved for the parameterized List type, so each element is read
     * with its element type's adapter.
     */
    private val contentAdapter: JsonAdapter<List<ExtraTextContentData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ExtraTextContentData::class.java),
            emptySet(), "content")

    private val cutPointsAdapter: JsonAdapter<List<CutPoints>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CutPoints::class.java),
            emptySet(), "cutPoints")

    private val distanceAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "distance")

    /**
     * One String adapter is shared by endPoint, notVipShowEndPoint, segId, startId and startPoint.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "endPoint")

    private val endPointAddressAdapter: JsonAdapter<FootMarkSegmentAddressBean> =
        moshi.adapter(FootMarkSegmentAddressBean::class.java, emptySet(), "endPointAddress")

    /**
     * This adapter is shared by the four Long fields: endTimestamp, leaveTime, segTime and
     * startTimestamp.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "endTimestamp")

    private val maxSpeedTagAdapter: JsonAdapter<MaxSpeedTag> =
        moshi.adapter(MaxSpeedTag::class.java, emptySet(), "maxSpeedTag")

    /**
     * This non-null Int adapter is shared by showType and watch, so a JSON null in either one
     * throws.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "showType")

    /**
     * It uses the boxed Integer type so that step can hold null, unlike the primitive intAdapter.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "step")


    override fun toString(): String {
        return "GeneratedJsonAdapter(PositionSegmentResponse)"
    }

    /**
     * Keys absent from the JSON leave their fields at the declared defaults. A JSON null for any
     * non-nullable field throws through Util.unexpectedNull. If a key repeats, the later value
     * overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): PositionSegmentResponse {
        // Reference locals start as null and primitive locals as zero. When a key is missing, the
        // value passed for it is ignored, because its still-set mask bit tells the constructor to
        // use the default instead.
        var _content: List<ExtraTextContentData>? = null
        var _cutPoints: List<CutPoints>? = null
        var _distance: Float = 0f
        var _endPoint: String? = null
        var _endPointAddress: FootMarkSegmentAddressBean? = null
        var _endTimestamp: Long = 0L
        var _leaveTime: Long = 0L
        var _maxSpeedTag: MaxSpeedTag? = null
        var _notVipShowEndPoint: String? = null
        var _segId: String? = null
        var _segTime: Long = 0L
        var _showType: Int = 0
        var _startId: String? = null
        var _startPoint: String? = null
        var _startTimestamp: Long = 0L
        var _step: Int? = null
        var _watch: Int = 0
        // A cleared bit marks a field that was read from the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name that is not listed
            // there.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its value, so the reader stays
                    // positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    _content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                        "content", reader)
                    // Clearing bit 0 records that content was read. Each branch below clears the
                    // bit that matches its options index; for example, watch at index 16 clears
                    // 0x10000.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    _cutPoints = cutPointsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cutPoints",
                        "cutPoints", reader)
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    _distance = distanceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance",
                        "distance", reader)
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    _endPoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endPoint",
                        "endPoint", reader)
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    _endPointAddress = endPointAddressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endPointAddress",
                        "endPointAddress", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    _endTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTimestamp",
                        "endTimestamp", reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    _leaveTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leaveTime",
                        "leaveTime", reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    // maxSpeedTag accepts a JSON null. Its bit is still cleared, so an explicit
                    // null is kept rather than replaced by the default.
                    _maxSpeedTag = maxSpeedTagAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    _notVipShowEndPoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notVipShowEndPoint",
                        "notVipShowEndPoint", reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    _segId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segId",
                        "segId", reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    _segTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segTime",
                        "segTime", reader)
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    _showType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showType",
                        "showType", reader)
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    _startId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startId",
                        "startId", reader)
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    _startPoint = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startPoint",
                        "startPoint", reader)
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    _startTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTimestamp",
                        "startTimestamp", reader)
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    // An explicit "step": null yields step = null instead of the default 0,
                    // because the bit is cleared even when the value is null.
                    _step = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    _watch = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watch",
                        "watch", reader)
                    mask0 = mask0 and 0x10000.inv()
                }
            }
        }
        reader.endObject()
        // With all 17 bits cleared, mask0 is -1 with its low 17 bits zeroed, which is -131072. If
        // only watch were missing, bit 16 would stay set and mask0 would be -65536, so control
        // falls through to the default-argument path.
        if (mask0 == -131072) {
            // Every field was present
            return PositionSegmentResponse(content = _content as List<ExtraTextContentData>, cutPoints =
            _cutPoints as List<CutPoints>, distance = _distance, endPoint = _endPoint as String,
                endPointAddress = _endPointAddress as FootMarkSegmentAddressBean, endTimestamp =
                _endTimestamp, leaveTime = _leaveTime, maxSpeedTag = _maxSpeedTag, notVipShowEndPoint =
                _notVipShowEndPoint as String, segId = _segId as String, segTime = _segTime, showType =
                _showType, startId = _startId as String, startPoint = _startPoint as String,
                startTimestamp = _startTimestamp, step = _step, watch = _watch)
        }
        // The default-argument constructor takes the 17 field types, then an Int mask, then a
        // DefaultConstructorMarker. It is looked up once and cached; a concurrent first call at
        // worst repeats the lookup.
        val localConstructor: Constructor<PositionSegmentResponse> = this.constructorRef
            ?: PositionSegmentResponse::class.java.getDeclaredConstructor(List::class.java,
                List::class.java, Float::class.javaPrimitiveType, String::class.java,
                FootMarkSegmentAddressBean::class.java, Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, MaxSpeedTag::class.java, String::class.java,
                String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                String::class.java, String::class.java, Long::class.javaPrimitiveType,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Each set bit in mask0 makes the constructor ignore the argument passed for that field
        // and use the property's declared default. The trailing null fills the marker parameter.
        return localConstructor.newInstance(_content, _cutPoints, _distance, _endPoint,
            _endPointAddress, _endTimestamp, _leaveTime, _maxSpeedTag, _notVipShowEndPoint, _segId,
            _segTime, _showType, _startId, _startPoint, _startTimestamp, _step, _watch, mask0, null)
    }

    /**
     * Every call emits all 17 keys, in the same order as options, including properties that still
     * hold their defaults.
     */
    override fun toJson(writer: JsonWriter, value: PositionSegmentResponse?) {
        // This adapter cannot write a null value itself; a caller must wrap it with nullSafe() to
        // write one.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("cutPoints")
        cutPointsAdapter.toJson(writer, value.cutPoints)
        writer.name("distance")
        distanceAdapter.toJson(writer, value.distance)
        writer.name("endPoint")
        stringAdapter.toJson(writer, value.endPoint)
        writer.name("endPointAddress")
        endPointAddressAdapter.toJson(writer, value.endPointAddress)
        writer.name("endTimestamp")
        longAdapter.toJson(writer, value.endTimestamp)
        writer.name("leaveTime")
        longAdapter.toJson(writer, value.leaveTime)
        writer.name("maxSpeedTag")
        maxSpeedTagAdapter.toJson(writer, value.maxSpeedTag)
        writer.name("notVipShowEndPoint")
        stringAdapter.toJson(writer, value.notVipShowEndPoint)
        writer.name("segId")
        stringAdapter.toJson(writer, value.segId)
        writer.name("segTime")
        longAdapter.toJson(writer, value.segTime)
        writer.name("showType")
        intAdapter.toJson(writer, value.showType)
        writer.name("startId")
        stringAdapter.toJson(writer, value.startId)
        writer.name("startPoint")
        stringAdapter.toJson(writer, value.startPoint)
        writer.name("startTimestamp")
        longAdapter.toJson(writer, value.startTimestamp)
        writer.name("step")
        integerAdapter.toJson(writer, value.step)
        writer.name("watch")
        intAdapter.toJson(writer, value.watch)
        writer.endObject()
    }
}
