/*
 * Reads and writes ChatRecallRequest as a JSON object with msgId and sendTime, both optional. Each
 * field goes through its own nullable adapter from Moshi, so neither direction rejects a missing
 * or null value.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ChatRecallRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatRecallRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msgId", "sendTime")

  private val msgIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msgId")

  /**
   * The boxed Long type lets this adapter yield null instead of requiring a number.
   */
  private val sendTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "sendTime")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ChatRecallRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ChatRecallRequest {
    var msgId: String? = null
    var sendTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null and an absent key end the same way: the field stays null.
        0 -> msgId = msgIdAdapter.fromJson(reader)
        1 -> sendTime = sendTimeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped after the name, or the next hasNext call would stop at the
          // unread value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatRecallRequest(
        msgId = msgId,
        sendTime = sendTime
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChatRecallRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msgId")
    msgIdAdapter.toJson(writer, value_.msgId)
    writer.name("sendTime")
    sendTimeAdapter.toJson(writer, value_.sendTime)
    writer.endObject()
  }
}
