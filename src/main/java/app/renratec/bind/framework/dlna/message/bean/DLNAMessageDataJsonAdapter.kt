/*
 * Converts DLNAMessageData to and from a JSON object by hand and hands each field to the Moshi
 * adapter for its type. fromJson reads the object's names once and matches each against options by
 * index. It skips unknown names and leaves missing fields null, then builds the data class. toJson
 * writes active, video and playing-info in that order and throws on a null root value.
 */
package app.renratec.bind.framework.dlna.message.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DLNAMessageDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DLNAMessageData>() {

    /**
     * fromJson relies on these positions: 0 is active, 1 is video and 2 is the JSON key
     * playing-info.
     */
    private val options = JsonReader.Options.of("active", "video", "playing-info")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(), "active"
    )

    private val videoAdapter: JsonAdapter<DLNAMessageVideo?> = moshi.adapter(
        DLNAMessageVideo::class.java, emptySet(), "video"
    )

    private val playingInfoAdapter: JsonAdapter<DLNAMessagePlayingInfo?> = moshi.adapter(
        DLNAMessagePlayingInfo::class.java, emptySet(), "playingInfo"
    )

    override fun fromJson(reader: JsonReader): DLNAMessageData {
        reader.beginObject()

        var active: Boolean? = null
        var video: DLNAMessageVideo? = null
        var playingInfo: DLNAMessagePlayingInfo? = null

        while (reader.hasNext()) {
            // selectName returns -1 for an unknown key without consuming it, so the name and then
            // its value are skipped. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> active = booleanAdapter.fromJson(reader)
                1 -> video = videoAdapter.fromJson(reader)
                2 -> playingInfo = playingInfoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return DLNAMessageData(
            active = active,
            video = video,
            playingInfo = playingInfo
        )
    }

    override fun toJson(writer: JsonWriter, data: DLNAMessageData?) {
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("active")
        booleanAdapter.toJson(writer, data.active)

        writer.name("video")
        videoAdapter.toJson(writer, data.video)

        writer.name("playing-info")
        playingInfoAdapter.toJson(writer, data.playingInfo)

        writer.endObject()
    }

    /**
     * 37 is the exact length of GeneratedJsonAdapter(DLNAMessageData): 21 + 15 + 1 characters.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DLNAMessageData").append(')')
    }
}
