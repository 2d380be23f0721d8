/*
 * Maps ChatIssuedUnreceivedResponse to and from a JSON object with "chatId" and "chatEntities"
 * keys. The list adapter is built from a List<ChatRelayResponse> parameterized type. The class has
 * no default values, so fromJson needs no mask or reflective constructor. Any key that is missing,
 * or given as JSON null, leaves its field null.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChatIssuedUnreceivedResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatIssuedUnreceivedResponse>() {
    /**
     * Index 0 is "chatId", 1 is "chatEntities"; -1 covers every other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chatId", "chatEntities")

    private val chatIdAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(), "chatId",
        )

    /**
     * Types.newParameterizedType keeps the element type, so each list item is decoded as
     * ChatRelayResponse.
     */
    private val chatEntitiesAdapter: JsonAdapter<List<ChatRelayResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ChatRelayResponse::class.java,
            ),
            emptySet(), "chatEntities",
        )

    override fun fromJson(reader: JsonReader): ChatIssuedUnreceivedResponse {
        var chatId: String? = null
        var chatEntities: List<ChatRelayResponse>? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are skipped together with their values.
                    reader.skipValue()
                }

                0 -> {
                    chatId = chatIdAdapter.fromJson(reader)
                }

                1 -> {
                    chatEntities = chatEntitiesAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The constructor is called directly, since every parameter is required and nullable.
        return ChatIssuedUnreceivedResponse(
            chatId,
            chatEntities,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatIssuedUnreceivedResponse?) {
        if (value_ == null) {
            // Writing null requires the nullSafe() wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chatId")
        chatIdAdapter.toJson(writer, value_.chatId)
        writer.name("chatEntities")
        chatEntitiesAdapter.toJson(writer, value_.chatEntities)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(50).apply {
            append("GeneratedJsonAdapter(").append("ChatIssuedUnreceivedResponse")
            append(')')
        }.toString()
}
