/*
 * Converts ArriveLeaveContent to and from JSON with Moshi. fromJson reads each known key into a
 * local through child adapters fetched from the Moshi instance at construction, and records in
 * mask0 which defaultable properties were seen. If all of them were seen it calls the primary
 * constructor directly; otherwise it calls the Kotlin synthetic defaults constructor by
 * reflection, cached in constructorRef, so absent keys get the data class defaults. toJson writes
 * all eighteen properties in declaration order.
 */
package app.renratec.bind.store.state

import app.renratec.bind.module.chat.bean.ExtraData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class ArriveLeaveContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ArriveLeaveContent>() {
    /**
     * Index i in this list is both the when branch in fromJson and the constructor parameter whose
     * default bit (1 shl i) is cleared, so a reorder must change all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("positionLatitude",
            "positionLongitude", "head", "source", "hasTrack", "watch", "fpID", "segTime",
            "positionName", "step", "date", "body", "extra", "sound", "version", "infoType", "url",
            "trackThumbnailUrl")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
            "positionLatitude")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "head")

    /**
     * Boxed so source can hold null, unlike intAdapter_, which uses the primitive type for the
     * non-null watch.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "source")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "hasTrack")

    private val intAdapter_: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "watch")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "fpID")

    private val positionNameAdapter: JsonAdapter<PositionName> =
            moshi.adapter(PositionName::class.java, emptySet(), "positionName")

    /**
     * Boxed for the nullable date, while longAdapter (primitive) serves fpID, segTime and step.
     */
    private val longAdapter_: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "date")

    private val extraDataAdapter: JsonAdapter<ExtraData?> = moshi.adapter(ExtraData::class.java,
            emptySet(), "extra")

    @Volatile
    private var constructorRef: Constructor<ArriveLeaveContent>? = null

    override fun fromJson(reader: JsonReader): ArriveLeaveContent {
        // Starting values of defaultable properties are placeholders: when a key is absent its bit
        // stays set and the synthetic constructor uses the class default, so a missing latitude
        // yields 31.202992, not 0.0.
        var positionLatitude: Double? = 0.0
        var positionLongitude: Double? = 0.0
        var head: String? = null
        var source: Int? = null
        var hasTrack: Boolean? = null
        var watch: Int? = 0
        var fpID: Long? = 0L
        var segTime: Long? = 0L
        var positionName: PositionName? = null
        var step: Long? = 0L
        var date: Long? = null
        var body: String? = null
        var extra: ExtraData? = null
        var sound: String? = null
        var version: String? = null
        var infoType: String? = null
        var url: String? = null
        var trackThumbnailUrl: String? = null
        // Bit i set means property i was absent; -1 starts with every bit set, and only the
        // branches of defaultable properties clear a bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unknown name, so both name and value are
                    // skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A non-null property rejects an explicit JSON null by throwing, rather than
                    // falling back to its default; a repeated key just overwrites the earlier
                    // value.
                    positionLatitude = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("positionLatitude", "positionLatitude", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    positionLongitude = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("positionLongitude", "positionLongitude", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> head = stringAdapter.fromJson(reader)
                3 -> source = intAdapter.fromJson(reader)
                4 -> {
                    // Nullable properties clear their bit even for an explicit null, so null is
                    // passed instead of the default.
                    hasTrack = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    watch = intAdapter_.fromJson(reader) ?: throw Util.unexpectedNull("watch", "watch", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    fpID = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fpID", "fpID", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    segTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segTime",
                            "segTime", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    positionName = positionNameAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("positionName", "positionName", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    step = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                // With no default and no bit, a missing date stays null.
                10 -> date = longAdapter_.fromJson(reader)
                11 -> body = stringAdapter.fromJson(reader)
                12 -> {
                    extra = extraDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    sound = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    version = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    infoType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    trackThumbnailUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv()
                }
            }
        }
        reader.endObject()
        // Every defaultable property was present in the JSON
        if (mask0 == 0x3f3f3.inv()) {
            return ArriveLeaveContent(
                    positionLatitude = positionLatitude!!,
                    positionLongitude = positionLongitude!!,
                    head = head,
                    source = source,
                    hasTrack = hasTrack,
                    watch = watch!!,
                    fpID = fpID!!,
                    segTime = segTime!!,
                    positionName = positionName!!,
                    step = step!!,
                    date = date,
                    body = body,
                    extra = extra,
                    sound = sound,
                    version = version,
                    infoType = infoType,
                    url = url,
                    trackThumbnailUrl = trackThumbnailUrl
            )
        } else {
            // The synthetic constructor takes the eighteen properties, then the int mask and a
            // DefaultConstructorMarker; these types must mirror the class declaration, primitive
            // where the property is non-null.
            val localConstructor: Constructor<ArriveLeaveContent> = this.constructorRef ?: 
                    ArriveLeaveContent::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType, 
                    Double::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType, 
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, 
                    PositionName::class.java, Long::class.javaPrimitiveType, Long::class.javaObjectType,
                    String::class.java, ExtraData::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 tells the constructor which arguments to replace with defaults; null fills the
            // marker slot.
            return localConstructor.newInstance(positionLatitude, positionLongitude, head, source,
                    hasTrack, watch, fpID, segTime, positionName, step, date, body, extra, sound,
                    version, infoType, url, trackThumbnailUrl, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ArriveLeaveContent?) {
        // Callers that must write null need to wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written; whether null values appear in the output depends on the writer's
        // serializeNulls setting.
        writer.name("positionLatitude")
        doubleAdapter.toJson(writer, value_.positionLatitude)
        writer.name("positionLongitude")
        doubleAdapter.toJson(writer, value_.positionLongitude)
        writer.name("head")
        stringAdapter.toJson(writer, value_.head)
        writer.name("source")
        intAdapter.toJson(writer, value_.source)
        writer.name("hasTrack")
        booleanAdapter.toJson(writer, value_.hasTrack)
        writer.name("watch")
        intAdapter_.toJson(writer, value_.watch)
        writer.name("fpID")
        longAdapter.toJson(writer, value_.fpID)
        writer.name("segTime")
        longAdapter.toJson(writer, value_.segTime)
        writer.name("positionName")
        positionNameAdapter.toJson(writer, value_.positionName)
        writer.name("step")
        longAdapter.toJson(writer, value_.step)
        writer.name("date")
        longAdapter_.toJson(writer, value_.date)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("extra")
        extraDataAdapter.toJson(writer, value_.extra)
        writer.name("sound")
        stringAdapter.toJson(writer, value_.sound)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("infoType")
        stringAdapter.toJson(writer, value_.infoType)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("trackThumbnailUrl")
        stringAdapter.toJson(writer, value_.trackThumbnailUrl)
        writer.endObject()
    }

    /**
     * Identifies the adapter in debug output; 40 is only a capacity hint.
     */
    override fun toString(): String {
        return StringBuilder(40)
                .append("GeneratedJsonAdapter(").append("ArriveLeaveContent").append(')').toString()
    }
}
