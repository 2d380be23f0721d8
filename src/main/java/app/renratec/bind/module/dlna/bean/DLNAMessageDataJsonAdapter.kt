/*
 * Converts DLNAMessageData to and from JSON and hands each field to an adapter looked up once from
 * the Moshi instance at construction. Reading accepts keys in any order, skips unknown ones and
 * leaves absent fields null. Writing always emits the three keys in a fixed order. The JSON key
 * playing-info maps to the playingInfo property in both directions.
 */
package app.renratec.bind.module.dlna.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DLNAMessageDataJsonAdapter(moshi: Moshi) : JsonAdapter<DLNAMessageData>() {
    /**
     * selectName returns indices in this order, so the when branches in fromJson must change along
     * with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("active", "video", "playing-info")

    private val activeAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "active",
        )
    private val videoAdapter: JsonAdapter<DLNAMessageVideo?> =
        moshi.adapter(
            DLNAMessageVideo::class.java,
            emptySet(),
            "video",
        )
    private val playingInfoAdapter: JsonAdapter<DLNAMessagePlayingInfo?> =
        moshi.adapter(
            DLNAMessagePlayingInfo::class.java,
            emptySet(),
            "playingInfo",
        )

    override fun fromJson(reader: JsonReader): DLNAMessageData {
        reader.beginObject()

        var active: Boolean? = null
        var video: DLNAMessageVideo? = null
        var playingInfo: DLNAMessagePlayingInfo? = null
        // Example: {"active":true,"x":1} yields active = true, with video and playingInfo null. If
        // a key repeats, its last value is kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> active = activeAdapter.fromJson(reader)
                1 -> video = videoAdapter.fromJson(reader)
                2 -> playingInfo = playingInfoAdapter.fromJson(reader)
                -1 -> {
                    // Both calls are needed: skipName drops the unmatched key and skipValue drops
                    // its value, which leaves the reader on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return DLNAMessageData(
            active = active,
            video = video,
            playingInfo = playingInfo,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DLNAMessageData?,
    ) {
        // A null object is rejected, while null fields inside a non-null object are passed on to
        // their own adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("active")
        activeAdapter.toJson(writer, value_.active)
        writer.name("video")
        videoAdapter.toJson(writer, value_.video)
        writer.name("playing-info")
        playingInfoAdapter.toJson(writer, value_.playingInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DLNAMessageData)"
}
