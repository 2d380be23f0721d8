/*
 * Converts DLNAMessageVideo to and from a JSON object through Moshi, with a String adapter for url
 * and one Long adapter shared by duration and ts. fromJson matches each name against options by
 * index and skips names it does not know. Absent fields stay null. toJson writes url, duration and
 * ts in a fixed order and refuses a null root value.
 */
package app.renratec.bind.framework.dlna.message.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DLNAMessageVideoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DLNAMessageVideo>() {

    /**
     * The index order here must match the branches in fromJson: 0 is url, 1 is duration and 2 is
     * ts.
     */
    private val options = JsonReader.Options.of("url", "duration", "ts")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "url"
    )

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "duration"
    )

    override fun fromJson(reader: JsonReader): DLNAMessageVideo {
        reader.beginObject()

        var url: String? = null
        var duration: Long? = null
        var ts: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader)
                1 -> duration = longAdapter.fromJson(reader)
                2 -> ts = longAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // Closing the object leaves the reader just after it, so an enclosing parse can go on with
        // its next key.
        reader.endObject()

        return DLNAMessageVideo(
            url = url,
            duration = duration,
            ts = ts
        )
    }

    override fun toJson(writer: JsonWriter, video: DLNAMessageVideo?) {
        if (video == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("url")
        stringAdapter.toJson(writer, video.url)

        writer.name("duration")
        longAdapter.toJson(writer, video.duration)

        writer.name("ts")
        longAdapter.toJson(writer, video.ts)

        writer.endObject()
    }

    /**
     * 38 = 21 + 16 + 1 characters of GeneratedJsonAdapter(DLNAMessageVideo).
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DLNAMessageVideo").append(')')
    }
}
