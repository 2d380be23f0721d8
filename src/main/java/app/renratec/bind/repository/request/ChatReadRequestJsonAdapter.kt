/*
 * Converts ChatReadRequest to and from a JSON object with two required arrays: msgIds of strings
 * and sendTimes of numbers. Both directions hand each array to a list adapter that is taken from
 * the Moshi instance when this adapter is built. Reading matches keys through a prepared options
 * table.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ChatReadRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatReadRequest>() {
  /**
   * The order matters because the when in fromJson depends on it: selectName returns 0 for msgIds
   * and 1 for sendTimes, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("msgIds", "sendTimes")

  private val msgIdsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "msgIds")

  private val sendTimesAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "sendTimes")

  /**
   * The capacity 37 is the exact length of the result: 21 for the prefix, 15 for the class name
   * and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ChatReadRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ChatReadRequest {
    var msgIds: List<String>? = null
    var sendTimes: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null fails at once. A repeated key simply overwrites
        // the list read earlier.
        0 -> msgIds = msgIdsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgIds",
            "msgIds", reader)
        1 -> sendTimes = sendTimesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "sendTimes", "sendTimes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatReadRequest(
        msgIds = msgIds ?: throw Util.missingProperty("msgIds", "msgIds", reader),
        sendTimes = sendTimes ?: throw Util.missingProperty("sendTimes", "sendTimes",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChatReadRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msgIds")
    msgIdsAdapter.toJson(writer, value_.msgIds)
    writer.name("sendTimes")
    sendTimesAdapter.toJson(writer, value_.sendTimes)
    writer.endObject()
  }
}
