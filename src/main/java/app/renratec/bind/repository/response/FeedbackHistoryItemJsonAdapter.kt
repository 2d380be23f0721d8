/*
 * Converts FeedbackHistoryItem to and from a JSON object through Moshi. fromJson walks the
 * object's keys, matches each one against the options table and decodes its value with the adapter
 * for that field's type, then builds the item once the object closes. toJson writes all six fields
 * in a fixed order. The three type adapters are fetched once at construction and reused on every
 * call: intAdapter serves both counters and stringAdapter serves all three text fields.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeedbackHistoryItemJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackHistoryItem>() {
    /**
     * The key order here fixes the indexes that selectName returns, so it must stay in step with
     * the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("feedbackTime", "description", "unReadCount", "totalChatCount", "label", "chatUrl")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "feedbackTime")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "unReadCount")

    override fun fromJson(reader: JsonReader): FeedbackHistoryItem {
        // Fields missing from the JSON keep the data class defaults
        var feedbackTime = 0L
        var description = ""
        var unReadCount = 0
        var totalChatCount = 0
        var label = ""
        var chatUrl = ""

        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null for a known key throws instead of keeping the default. An
            // unknown key yields -1 and its value is skipped, so {"feedbackTime":5,"x":1} gives
            // feedbackTime 5 and defaults everywhere else.
            when (reader.selectName(options)) {
                0 -> feedbackTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feedbackTime", "feedbackTime", reader)
                1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                2 -> unReadCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unReadCount", "unReadCount", reader)
                3 -> totalChatCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalChatCount", "totalChatCount", reader)
                4 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                5 -> chatUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatUrl", "chatUrl", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, leaving the reader positioned after this object
        // for the caller.
        reader.endObject()

        return FeedbackHistoryItem(
            feedbackTime = feedbackTime,
            description = description,
            unReadCount = unReadCount,
            totalChatCount = totalChatCount,
            label = label,
            chatUrl = chatUrl,
        )
    }

    /**
     * Every field is written, defaults included. A null item throws NullPointerException, so
     * callers that need JSON null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: FeedbackHistoryItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("feedbackTime")
        longAdapter.toJson(writer, value.feedbackTime)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("unReadCount")
        intAdapter.toJson(writer, value.unReadCount)
        writer.name("totalChatCount")
        intAdapter.toJson(writer, value.totalChatCount)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("chatUrl")
        stringAdapter.toJson(writer, value.chatUrl)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FeedbackHistoryItem)"
    }
}
