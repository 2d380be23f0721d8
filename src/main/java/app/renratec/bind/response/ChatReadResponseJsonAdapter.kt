/*
 * Maps ChatReadResponse to and from a JSON object with msgIds, readStatus and chatId. Every field
 * is nullable, so a missing key or a JSON null simply leaves that field null, and fromJson throws
 * no missing-property errors. toJson writes all three keys, with null fields written as JSON null
 * unless the writer drops nulls.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChatReadResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatReadResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msgIds", "readStatus", "chatId")

  /**
   * Element type String comes from the parameterized List type.
   */
  private val listAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "msgIds")

  /**
   * Uses the boxed Float type so that the adapter can read and write null, which a primitive float
   * adapter would reject.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "readStatus")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "chatId")

  /**
   * Unknown keys are skipped; a repeated key keeps the last value read.
   */
  override fun fromJson(reader: JsonReader): ChatReadResponse {
    var msgIds: List<String>? = null
    var readStatus: Float? = null
    var chatId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> msgIds = listAdapter.fromJson(reader)
        1 -> readStatus = floatAdapter.fromJson(reader)
        2 -> chatId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatReadResponse(
        msgIds = msgIds,
        readStatus = readStatus,
        chatId = chatId
    )
  }

  override fun toJson(writer: JsonWriter, response: ChatReadResponse?) {
    // A null response throws; use nullSafe() to write JSON null.
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msgIds")
    listAdapter.toJson(writer, response.msgIds)
    writer.name("readStatus")
    floatAdapter.toJson(writer, response.readStatus)
    writer.name("chatId")
    stringAdapter.toJson(writer, response.chatId)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ChatReadResponse").append(')')
  }
}
