/*
 * Maps ChatTrackThumbnailGenerateRequest to and from a JSON object with a required string msgId
 * and a required number sendTime. The recall request uses the same keys, but here any missing or
 * null value makes fromJson throw instead of producing a partial object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ChatTrackThumbnailGenerateRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatTrackThumbnailGenerateRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msgId", "sendTime")

  private val msgIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "msgId")

  /**
   * Long::class.java is the primitive long type, unlike the boxed type used in the list and
   * nullable adapters.
   */
  private val sendTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "sendTime")

  /**
   * The capacity 55 is 21 for the prefix, 33 for the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ChatTrackThumbnailGenerateRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ChatTrackThumbnailGenerateRequest {
    // The locals start as null to mark keys not yet seen, even though both fields are non-null in
    // the result.
    var msgId: String? = null
    var sendTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> msgId = msgIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgId",
            "msgId", reader)
        1 -> sendTime = sendTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "sendTime", "sendTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatTrackThumbnailGenerateRequest(
        msgId = msgId ?: throw Util.missingProperty("msgId", "msgId", reader),
        sendTime = sendTime ?: throw Util.missingProperty("sendTime", "sendTime", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChatTrackThumbnailGenerateRequest?) {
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
