/*
 * Converts DLNAMessagePlayingInfo to and from a JSON object through Moshi, with one String adapter
 * for status and one Long adapter shared by position and ts. fromJson matches names against
 * options by index and skips unknown keys. Missing fields stay null, and it builds the data class
 * after closing the object. toJson writes status, position and ts in that order and throws on a
 * null root value.
 */
package app.renratec.bind.framework.dlna.message.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DLNAMessagePlayingInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DLNAMessagePlayingInfo>() {

    private val options = JsonReader.Options.of("status", "position", "ts")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "status"
    )

    /**
     * Shared by position and ts because both are Long. The boxed Long type matches the nullable
     * properties.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "position"
    )

    override fun fromJson(reader: JsonReader): DLNAMessagePlayingInfo {
        reader.beginObject()

        var status: String? = null
        var position: Long? = null
        var ts: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader)
                // For {"ts":5,"speed":2,"position":10}, ts gets 5, speed is skipped and position
                // gets 10, while status stays null.
                1 -> position = longAdapter.fromJson(reader)
                2 -> ts = longAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return DLNAMessagePlayingInfo(
            status = status,
            position = position,
            ts = ts
        )
    }

    override fun toJson(writer: JsonWriter, info: DLNAMessagePlayingInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("status")
        stringAdapter.toJson(writer, info.status)

        writer.name("position")
        longAdapter.toJson(writer, info.position)

        writer.name("ts")
        longAdapter.toJson(writer, info.ts)

        writer.endObject()
    }

    /**
     * 44 = 21 + 22 + 1 characters of GeneratedJsonAdapter(DLNAMessagePlayingInfo).
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DLNAMessagePlayingInfo").append(')')
    }
}
