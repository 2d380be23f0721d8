/*
 * Converts ChatIssuedUnreceivedResponse to and from a JSON object with chatId and chatEntities.
 * Both fields are nullable, so fromJson accepts missing keys and JSON null alike and never throws
 * for an absent field. Each list element goes through the ChatRelayResponse adapter that Moshi
 * supplies.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChatIssuedUnreceivedResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatIssuedUnreceivedResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("chatId", "chatEntities")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "chatId")

  /**
   * Built from the parameterized type List<ChatRelayResponse> so that Moshi resolves the element
   * adapter.
   */
  private val listAdapter: JsonAdapter<List<ChatRelayResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChatRelayResponse::class.java),
      emptySet(), "chatEntities")

  /**
   * Absent keys leave their variables null, and null is passed straight to the constructor.
   */
  override fun fromJson(reader: JsonReader): ChatIssuedUnreceivedResponse {
    var chatId: String? = null
    var chatEntities: List<ChatRelayResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> chatId = stringAdapter.fromJson(reader)
        1 -> chatEntities = listAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatIssuedUnreceivedResponse(
        chatId = chatId,
        chatEntities = chatEntities
    )
  }

  override fun toJson(writer: JsonWriter, response: ChatIssuedUnreceivedResponse?) {
    // A null response throws; use nullSafe() to write JSON null.
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chatId")
    stringAdapter.toJson(writer, response.chatId)
    writer.name("chatEntities")
    // Null fields are written as JSON null, or dropped when the writer has serializeNulls turned
    // off.
    listAdapter.toJson(writer, response.chatEntities)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("ChatIssuedUnreceivedResponse").append(')')
  }
}
