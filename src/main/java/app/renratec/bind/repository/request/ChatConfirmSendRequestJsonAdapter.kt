/*
 * Converts ChatConfirmSendRequest to and from JSON with Moshi. The single msgId key is optional
 * and nullable in both directions, and unknown keys are skipped.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatConfirmSendRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatConfirmSendRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("msgId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "msgId")

    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("ChatConfirmSendRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): ChatConfirmSendRequest {
        reader.beginObject()

        var msgId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // There is no null check here, unlike the required fields elsewhere: a JSON null
                // simply leaves msgId null.
                0 -> msgId = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // If the key never appeared, msgId stays null and no missing-property error is raised, so
        // {} decodes to a request with a null msgId.
        return ChatConfirmSendRequest(
            msgId = msgId,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatConfirmSendRequest?) {
        // A null request is refused rather than written; callers wrap the adapter with nullSafe to
        // allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("msgId")
        stringAdapter.toJson(writer, value_.msgId)
        writer.endObject()
    }
}
