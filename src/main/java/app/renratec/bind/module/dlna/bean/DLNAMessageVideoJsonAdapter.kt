/*
 * Converts DLNAMessageVideo to and from JSON in the same way as the playing-info adapter. Fields
 * are read in any order through a fixed option list, unknown keys are skipped and missing ones
 * stay null. Writing emits url, duration and ts in that order.
 */
package app.renratec.bind.module.dlna.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DLNAMessageVideoJsonAdapter(moshi: Moshi) : JsonAdapter<DLNAMessageVideo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "duration", "ts")

    private val urlAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "url",
        )
    /**
     * Shared by duration and ts, which are both nullable Longs.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "duration",
        )

    override fun fromJson(reader: JsonReader): DLNAMessageVideo {
        reader.beginObject()

        var url: String? = null
        var duration: Long? = null
        var ts: Long? = null
        while (reader.hasNext()) {
            // Indices follow the order in options: 0 is url, 1 is duration, 2 is ts. For example,
            // {"duration":90} gives url null, duration 90 and ts null.
            when (reader.selectName(options)) {
                0 -> url = urlAdapter.fromJson(reader)
                1 -> duration = longAdapter.fromJson(reader)
                2 -> ts = longAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return DLNAMessageVideo(
            url = url,
            duration = duration,
            ts = ts,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DLNAMessageVideo?,
    ) {
        // A null object is rejected rather than written, while null fields inside it are passed on
        // to their own adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("ts")
        longAdapter.toJson(writer, value_.ts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DLNAMessageVideo)"
}
