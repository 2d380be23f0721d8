/*
 * Converts JSON objects with the keys cover and content to and from InviteWatchMsgBean for Moshi.
 * One nullable String adapter handles both fields. fromJson gathers the values in locals and calls
 * the constructor once the object is closed. toJson writes the same two keys in the same order.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InviteWatchMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<InviteWatchMsgBean>() {
    /**
     * The index that selectName returns for each name is its position here, so reordering breaks
     * the mapping to cover and content.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cover", "content")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "cover")

    override fun fromJson(reader: JsonReader): InviteWatchMsgBean? {
        var cover: String? = null
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> cover = stringAdapter.fromJson(reader)
                1 -> content = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return InviteWatchMsgBean(
                cover = cover,
        content = content
        )
    }

    override fun toJson(writer: JsonWriter, value: InviteWatchMsgBean?) {
        // The adapter does not write null itself; the nullSafe wrapper must handle null values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cover")
        stringAdapter.toJson(writer, value.cover)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("InviteWatchMsgBean").append(')')
    }
}
