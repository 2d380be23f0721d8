/*
 * Converts ChatReceivedRequest to and from a JSON object with a string array msgIds and a number
 * array sendTimes, both required and non-null. Each array goes through a list adapter taken from
 * Moshi when the adapter is built. fromJson collects values in any key order and builds the object
 * only after the closing brace.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ChatReceivedRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChatReceivedRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msgIds", "sendTimes")

  private val msgIdsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "msgIds")

  /**
   * Long::class.javaObjectType gives the boxed element type, since list elements cannot be
   * primitive.
   */
  private val sendTimesAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "sendTimes")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ChatReceivedRequest").append(')') }

  public override fun fromJson(reader: JsonReader): ChatReceivedRequest {
    var msgIds: List<String>? = null
    var sendTimes: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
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
    // Reaching this point without a key throws missingProperty, so {"msgIds":["a"]} fails on
    // sendTimes. The lengths of the two lists are not compared.
    return ChatReceivedRequest(
        msgIds = msgIds ?: throw Util.missingProperty("msgIds", "msgIds", reader),
        sendTimes = sendTimes ?: throw Util.missingProperty("sendTimes", "sendTimes",
            reader)
    )
  }

  /**
   * Both keys are written in a fixed order, msgIds then sendTimes, so equal values always give the
   * same output.
   */
  public override fun toJson(writer: JsonWriter, value_: ChatReceivedRequest?) {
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
