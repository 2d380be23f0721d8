/*
 * Converts ChatRelayResponse to and from JSON objects for Moshi. Each key is matched by its
 * position in options and read with one of three shared adapters. The values are kept in locals
 * and passed to the constructor once the object ends. Keys may come in any order, be missing or
 * repeat, and unknown keys are skipped. Writing emits all eleven keys in a fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatRelayResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatRelayResponse>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the numbered
     * branches in fromJson; inserting a name in the middle shifts every later field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "msgId",
            "chatId",
            "sendTime",
            "messageType",
            "messageContent",
            "from",
            "to",
            "recallStatus",
            "readStatus",
            "toReceivedStatus",
            "fromConfirmStatus",
        )

    /**
     * One String adapter serves all five String fields, so the name given here is only the first
     * field that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "msgId")

    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "sendTime")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "messageType")

    /**
     * The capacity 39 is the exact length of the result: 21 characters of prefix, 17 of type name
     * and one closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(39).run {
            append("GeneratedJsonAdapter(")
            append("ChatRelayResponse")
            append(')')
            toString()
        }

    /**
     * Every local starts as null, so a key absent from the JSON leaves that property null; no
     * field is required or null-checked.
     */
    override fun fromJson(reader: JsonReader): ChatRelayResponse {
        var msgId: String? = null
        var chatId: String? = null
        var sendTime: Long? = null
        var messageType: Int? = null
        var messageContent: String? = null
        var from: String? = null
        var to: String? = null
        var recallStatus: Int? = null
        var readStatus: Int? = null
        var toReceivedStatus: Int? = null
        var fromConfirmStatus: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> msgId = stringAdapter.fromJson(reader)
                1 -> chatId = stringAdapter.fromJson(reader)
                2 -> sendTime = longAdapter.fromJson(reader)
                3 -> messageType = intAdapter.fromJson(reader)
                4 -> messageContent = stringAdapter.fromJson(reader)
                5 -> from = stringAdapter.fromJson(reader)
                6 -> to = stringAdapter.fromJson(reader)
                7 -> recallStatus = intAdapter.fromJson(reader)
                8 -> readStatus = intAdapter.fromJson(reader)
                9 -> toReceivedStatus = intAdapter.fromJson(reader)
                10 -> fromConfirmStatus = intAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key gives -1, and both its name and its whole value, nested or
                    // not, must be consumed before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChatRelayResponse(
            msgId = msgId,
            chatId = chatId,
            sendTime = sendTime,
            messageType = messageType,
            messageContent = messageContent,
            from = from,
            to = to,
            recallStatus = recallStatus,
            readStatus = readStatus,
            toReceivedStatus = toReceivedStatus,
            fromConfirmStatus = fromConfirmStatus,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: ChatRelayResponse?,
    ) {
        // Only a null top-level object is refused; null fields inside it are handed on to the
        // field adapters below.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgId")
        stringAdapter.toJson(writer, response.msgId)
        writer.name("chatId")
        stringAdapter.toJson(writer, response.chatId)
        writer.name("sendTime")
        longAdapter.toJson(writer, response.sendTime)
        writer.name("messageType")
        intAdapter.toJson(writer, response.messageType)
        writer.name("messageContent")
        stringAdapter.toJson(writer, response.messageContent)
        writer.name("from")
        stringAdapter.toJson(writer, response.from)
        writer.name("to")
        stringAdapter.toJson(writer, response.to)
        writer.name("recallStatus")
        intAdapter.toJson(writer, response.recallStatus)
        writer.name("readStatus")
        intAdapter.toJson(writer, response.readStatus)
        writer.name("toReceivedStatus")
        intAdapter.toJson(writer, response.toReceivedStatus)
        writer.name("fromConfirmStatus")
        intAdapter.toJson(writer, response.fromConfirmStatus)
        writer.endObject()
    }
}
