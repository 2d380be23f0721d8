/*
 * Converts ChatReadRequest to and from JSON with Moshi, delegating each field to a list adapter
 * built once per adapter instance. fromJson accepts keys in any order and skips unknown ones.
 * Since neither field has a default, it builds the object only after both were read. toJson writes
 * both lists in a fixed order.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ChatReadRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChatReadRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msgIds", "sendTimes")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "msgIds")
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "sendTimes")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ChatReadRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): ChatReadRequest {
    var msgIds: List<String>? = null
    var sendTimes: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null fails here via Util.unexpectedNull; if a key repeats, the
        // later value replaces the earlier one.
        0 -> msgIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgIds", "msgIds", reader)
        1 -> sendTimes = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendTimes", "sendTimes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null, so Util.missingProperty throws; for
    // example, {"msgIds":["a"]} is rejected for lacking sendTimes.
    return ChatReadRequest(
        msgIds = msgIds ?: throw Util.missingProperty("msgIds", "msgIds", reader),
        sendTimes = sendTimes ?: throw Util.missingProperty("sendTimes", "sendTimes", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ChatReadRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msgIds")
    listOfStringAdapter.toJson(writer, value.msgIds)
    writer.name("sendTimes")
    listOfLongAdapter.toJson(writer, value.sendTimes)
    writer.endObject()
  }
}
