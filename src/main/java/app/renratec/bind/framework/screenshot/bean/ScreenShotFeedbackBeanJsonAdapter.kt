/*
 * Converts ScreenShotFeedbackBean to and from a JSON object with the keys time and filePath.
 * Reading matches each key against a precomputed options table and hands values to Moshi's Long
 * and String adapters. The bean is built only after the object closes. Writing emits both keys in
 * a fixed order.
 */
package app.renratec.bind.framework.screenshot.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ScreenShotFeedbackBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<ScreenShotFeedbackBean>() {

    /**
     * selectName returns the index into this list, so time maps to 0 and filePath to 1, which the
     * when in fromJson depends on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "filePath")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet<Nothing>(), "time"
    )


    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet<Nothing>(), "filePath"
    )

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ScreenShotFeedbackBean").append(')')
    }

    override fun fromJson(reader: JsonReader): ScreenShotFeedbackBean {
        var time: Long? = null
        var filePath: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1, and both the name and its value are skipped. If a key appears
            // twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails at once, rather than being treated like an
                    // absent key.
                    time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "time", "time", reader
                    )
                }
                1 -> {
                    filePath = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "filePath",
                        "filePath",
                        reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object throws here. For example, {"time":5} fails on filePath.
        return ScreenShotFeedbackBean(
            time = time ?: throw Util.missingProperty("time", "time", reader),
            filePath = filePath ?: throw Util.missingProperty("filePath", "filePath", reader)
        )
    }

    override fun toJson(writer: JsonWriter, screenShotFeedbackBean: ScreenShotFeedbackBean?) {
        // The adapter itself rejects null values, so writing null needs the nullSafe() wrapper.
        if (screenShotFeedbackBean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        longAdapter.toJson(writer, screenShotFeedbackBean.time)
        writer.name("filePath")
        stringAdapter.toJson(writer, screenShotFeedbackBean.filePath)
        writer.endObject()
    }
}
