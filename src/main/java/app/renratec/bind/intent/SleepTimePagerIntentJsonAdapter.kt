/*
 * Converts SleepTimePagerIntent to and from a JSON object with six keys, all required. Reading
 * accepts the keys in any order and ignores unknown ones. It throws when a key holds JSON null, or
 * when any key is still missing once the object ends. Because no property has a default, there is
 * no mask and the constructor is always called directly. Writing emits all six keys in declaration
 * order through three shared adapters.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class SleepTimePagerIntentJsonAdapter(moshi: Moshi) : JsonAdapter<SleepTimePagerIntent>() {

    /**
     * Index order here matches the when branches in fromJson: 0 is xList through 5 for endDateStr.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "xList", "yList", "progress", "ranges", "startDateStr", "endDateStr",
    )

    /**
     * One list adapter serves xList, yList and ranges.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "xList",
    )
    /**
     * Float's object type is used because list elements are boxed.
     */
    private val listOfFloatAdapter: JsonAdapter<List<Float>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Float::class.javaObjectType), emptySet(), "progress",
    )
    /**
     * Shared by startDateStr and endDateStr.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "startDateStr",
    )

    override fun fromJson(reader: JsonReader): SleepTimePagerIntent {
        var xList: List<String>? = null
        var yList: List<String>? = null
        var progress: List<Float>? = null
        var ranges: List<String>? = null
        var startDateStr: String? = null
        var endDateStr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A key given as JSON null throws here, while a key never given throws after the
                // loop; a repeated key keeps its last value.
                0 -> xList = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "xList", "xList", reader,
                )
                1 -> yList = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "yList", "yList", reader,
                )
                2 -> progress = listOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "progress", "progress", reader,
                )
                3 -> ranges = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ranges", "ranges", reader,
                )
                4 -> startDateStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startDateStr", "startDateStr", reader,
                )
                5 -> endDateStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endDateStr", "endDateStr", reader,
                )
            }
        }
        reader.endObject()
        // A null local means the key never appeared. Checks run in declaration order, so an object
        // missing only ranges passes xList, yList and progress and then fails on ranges.
        return SleepTimePagerIntent(
            xList ?: throw Util.missingProperty("xList", "xList", reader),
            yList ?: throw Util.missingProperty("yList", "yList", reader),
            progress ?: throw Util.missingProperty("progress", "progress", reader),
            ranges ?: throw Util.missingProperty("ranges", "ranges", reader),
            startDateStr ?: throw Util.missingProperty("startDateStr", "startDateStr", reader),
            endDateStr ?: throw Util.missingProperty("endDateStr", "endDateStr", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SleepTimePagerIntent?) {
        // This adapter rejects null itself; nullable values need the nullSafe wrapper.
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("xList"); listOfStringAdapter.toJson(writer, value_.xList)
        writer.name("yList"); listOfStringAdapter.toJson(writer, value_.yList)
        writer.name("progress"); listOfFloatAdapter.toJson(writer, value_.progress)
        writer.name("ranges"); listOfStringAdapter.toJson(writer, value_.ranges)
        writer.name("startDateStr"); stringAdapter.toJson(writer, value_.startDateStr)
        writer.name("endDateStr"); stringAdapter.toJson(writer, value_.endDateStr)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(42) { append("GeneratedJsonAdapter(").append("SleepTimePagerIntent").append(')') }
}
