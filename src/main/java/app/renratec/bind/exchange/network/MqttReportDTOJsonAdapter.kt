/*
 * Converts between MqttReportDTO and a JSON object with a string "type" and an array "messages" of
 * report message objects. Both keys are required: a missing key or a JSON null fails, while
 * unknown keys are skipped. Each array element goes through the adapter Moshi provides for
 * MqttReportMessageDTO, reached via a list adapter built when this adapter is constructed.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** JSON adapter for [MqttReportDTO]. */
class MqttReportDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MqttReportDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "messages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * The element class is wrapped in a List parameterized type so that Moshi returns its collection
   * adapter. An empty JSON array yields an empty list, not a failure.
   */
  private val messagesAdapter: JsonAdapter<List<MqttReportMessageDTO>> = run {
    val selection = MqttReportMessageDTO::class.java
    val parameterizedType = Types.newParameterizedType(List::class.java, selection)
    moshi.adapter<List<MqttReportMessageDTO>>(parameterizedType, emptySet(), "messages")
  }

  override fun fromJson(reader: JsonReader): MqttReportDTO {
    reader.beginObject()
    var type: String? = null
    var messages: List<MqttReportMessageDTO>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          messages =
              messagesAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("messages", "messages", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // Both checks run only after the object is closed. A null here means the key never appeared,
    // because an explicit null already threw during the loop.
    val typeNonNull = type ?: throw Util.missingProperty("type", "type", reader)
    val messagesNonNull = messages ?: throw Util.missingProperty("messages", "messages", reader)

    return MqttReportDTO(typeNonNull, messagesNonNull)
  }

  override fun toJson(writer: JsonWriter, value_: MqttReportDTO?) {
    val instance = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, instance.type)
    writer.name("messages")
    messagesAdapter.toJson(writer, instance.messages)
    writer.endObject()
  }

  override fun toString(): String =
      StringBuilder("GeneratedJsonAdapter(").append("MqttReportDTO").append(')').toString()
}
