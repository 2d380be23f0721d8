/*
 * Converts DLNAMessagePlayingInfo to and from JSON using one String adapter and one Long adapter,
 * both looked up from Moshi at construction. Reading matches keys against a fixed option list,
 * ignores unknown keys and leaves missing ones null. Writing emits status, position and ts in that
 * order.
 */
package app.renratec.bind.module.dlna.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class DLNAMessagePlayingInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DLNAMessagePlayingInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "position", "ts")

    private val statusAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "status",
        )
    /**
     * A single nullable Long adapter serves both position and ts, because the two share a type.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "position",
        )

    override fun fromJson(reader: JsonReader): DLNAMessagePlayingInfo {
        reader.beginObject()

        var status: String? = null
        var position: Long? = null
        var ts: Long? = null
        while (reader.hasNext()) {
            // Example: {"ts":5,"status":"x"} matches index 2 and then index 0, giving status x,
            // position null and ts 5.
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader)
                1 -> position = longAdapter.fromJson(reader)
                2 -> ts = longAdapter.fromJson(reader)
                -1 -> {
                    // Skipping the name and then its value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return DLNAMessagePlayingInfo(
            status = status,
            position = position,
            ts = ts,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DLNAMessagePlayingInfo?,
    ) {
        // The whole object may not be null here, although each of its fields may be.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("position")
        longAdapter.toJson(writer, value_.position)
        writer.name("ts")
        longAdapter.toJson(writer, value_.ts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DLNAMessagePlayingInfo)"
}
