/*
 * Maps ChatReadResponse to and from JSON with the keys msgIds, readStatus and chatId. fromJson has
 * no required keys: an absent key leaves that property null, and unknown keys are skipped. toJson
 * writes all three keys in that fixed order, passing each value, null included, straight to its
 * nested adapter.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ChatReadResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ChatReadResponse>()
{

    /**
     * The positions 0, 1 and 2 here are the indexes matched in fromJson's when branches.
     */
    private val options = JsonReader.Options.of("msgIds", "readStatus", "chatId")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "msgIds")

    /**
     * javaObjectType requests java.lang.Float rather than the primitive float, matching the
     * nullable readStatus.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaObjectType, emptySet(), "readStatus")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "chatId")

    override fun fromJson(reader: JsonReader): ChatReadResponse {
        var msgIdsValue: List<String>? = null

        var readStatusValue: Float? = null

        var chatIdValue: String? = null
        reader.beginObject()
        
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> msgIdsValue = listOfStringAdapter.fromJson(reader)
                1 -> readStatusValue = floatAdapter.fromJson(reader)
                2 -> chatIdValue = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // There is no presence check, so {"chatId":"c1"} yields msgIds and readStatus as null.
        return ChatReadResponse(msgIdsValue, readStatusValue, chatIdValue)
    }

    override fun toJson(writer: JsonWriter, chatReadResponse: ChatReadResponse?) {
        if (chatReadResponse == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("msgIds")
        listOfStringAdapter.toJson(writer, chatReadResponse.msgIds)
        writer.name("readStatus")
        floatAdapter.toJson(writer, chatReadResponse.readStatus)
        writer.name("chatId")
        stringAdapter.toJson(writer, chatReadResponse.chatId)
        writer.endObject()
    }

    /**
     * The capacity 38 covers 21 characters for the prefix, 16 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("ChatReadResponse").append(')')
        }
    }
}
