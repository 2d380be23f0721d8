/*
 * Converts ChatRecallRequest to and from JSON with Moshi. Both fields are nullable and have no
 * defaults, so fromJson needs no mask or reflective constructor. It starts both at null, assigns
 * whatever the field adapters return for matching keys, skips unknown keys and calls the
 * constructor directly.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ChatRecallRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChatRecallRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msgId", "sendTime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msgId")
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "sendTime")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ChatRecallRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): ChatRecallRequest {
    var msgId: String? = null
    var sendTime: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> msgId = nullableStringAdapter.fromJson(reader)
        1 -> sendTime = longAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves its field null, so {} yields ChatRecallRequest(null, null).
    return ChatRecallRequest(
        msgId = msgId,
        sendTime = sendTime
    )
  }

  override fun toJson(writer: JsonWriter, value: ChatRecallRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both names are always written; whether a null value is then emitted depends on the writer's
    // serializeNulls setting.
    writer.name("msgId")
    nullableStringAdapter.toJson(writer, value.msgId)
    writer.name("sendTime")
    longAdapter.toJson(writer, value.sendTime)
    writer.endObject()
  }
}
