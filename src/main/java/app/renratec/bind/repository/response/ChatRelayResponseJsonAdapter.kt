/*
 * Maps ChatRelayResponse to and from a JSON object with eleven keys. fromJson reads the keys in
 * any order and routes each one, by its selectName index, to one of three shared adapters. It
 * skips unknown keys and never checks presence, so an absent key leaves that property null. toJson
 * writes all eleven keys in the order they appear in options.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ChatRelayResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRelayResponse>() {
    /**
     * The index of each name, 0 for msgId through 10 for fromConfirmStatus, is its branch number
     * in fromJson. Inserting a name shifts every later index, so both places must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("msgId", "chatId", "sendTime", "messageType", "messageContent", "from", "to", "recallStatus", "readStatus", "toReceivedStatus", "fromConfirmStatus")

    /**
     * Shared by the five String properties msgId, chatId, messageContent, from and to; the name
     * argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "msgId")

    /**
     * javaObjectType asks for the boxed java.lang.Long, matching the nullable sendTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(), "sendTime")

    /**
     * Shared by the five Int properties: messageType, recallStatus, readStatus, toReceivedStatus
     * and fromConfirmStatus.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "messageType")

    /**
     * The capacity 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ChatRelayResponse").append(')') }

    public override fun fromJson(reader: JsonReader): ChatRelayResponse {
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
            // For {"sendTime":1,"x":{"y":2},"msgId":"m"} the names yield 2, -1 and 0, and
            // skipValue consumes the whole nested object under x. A repeated key overwrites the
            // earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> msgId = this.stringAdapter.fromJson(reader)
                1 -> chatId = this.stringAdapter.fromJson(reader)
                2 -> sendTime = this.longAdapter.fromJson(reader)
                3 -> messageType = this.integerAdapter.fromJson(reader)
                4 -> messageContent = this.stringAdapter.fromJson(reader)
                5 -> from = this.stringAdapter.fromJson(reader)
                6 -> to = this.stringAdapter.fromJson(reader)
                7 -> recallStatus = this.integerAdapter.fromJson(reader)
                8 -> readStatus = this.integerAdapter.fromJson(reader)
                9 -> toReceivedStatus = this.integerAdapter.fromJson(reader)
                10 -> fromConfirmStatus = this.integerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Named arguments keep each local tied to its property even if the constructor's parameter
        // order changes.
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

    public override fun toJson(writer: JsonWriter, value_: ChatRelayResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("msgId")
        this.stringAdapter.toJson(writer, value_.msgId)
        writer.name("chatId")
        this.stringAdapter.toJson(writer, value_.chatId)
        writer.name("sendTime")
        this.longAdapter.toJson(writer, value_.sendTime)
        writer.name("messageType")
        this.integerAdapter.toJson(writer, value_.messageType)
        writer.name("messageContent")
        this.stringAdapter.toJson(writer, value_.messageContent)
        writer.name("from")
        this.stringAdapter.toJson(writer, value_.from)
        writer.name("to")
        this.stringAdapter.toJson(writer, value_.to)
        writer.name("recallStatus")
        this.integerAdapter.toJson(writer, value_.recallStatus)
        writer.name("readStatus")
        this.integerAdapter.toJson(writer, value_.readStatus)
        writer.name("toReceivedStatus")
        this.integerAdapter.toJson(writer, value_.toReceivedStatus)
        writer.name("fromConfirmStatus")
        this.integerAdapter.toJson(writer, value_.fromConfirmStatus)
        writer.endObject()
    }
}
