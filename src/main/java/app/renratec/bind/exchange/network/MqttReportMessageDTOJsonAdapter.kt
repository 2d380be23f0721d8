/*
 * Converts between MqttReportMessageDTO and a JSON object with the optional string keys "ip" and
 * "messages". fromJson records in a bit mask which keys appeared. When both did, it calls the
 * plain constructor; otherwise it passes the mask to the Kotlin defaults constructor, looked up
 * once by reflection and cached, so absent keys take their class defaults. A JSON null counts as
 * present and is stored as null.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** JSON adapter for [MqttReportMessageDTO]. */
class MqttReportMessageDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MqttReportMessageDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ip", "messages")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "ip")

  override fun fromJson(reader: JsonReader): MqttReportMessageDTO {
    reader.beginObject()
    // Bits 0 and 1 are cleared once "ip" and "messages" have been read; unset ones use their defaults.
    var maskZero = -1
    var ip: String? = null
    var messages: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ip = stringAdapter.fromJson(reader)
          maskZero = maskZero and 1.inv()
        }
        1 -> {
          messages = stringAdapter.fromJson(reader)
          maskZero = maskZero and 2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // Clearing bits 0 and 1 of -1 leaves -4, a value reached only when both keys were read.
    if (maskZero == -4) {
      return MqttReportMessageDTO(ip, messages)
    }

    // Set bits mark the parameters that the defaults constructor fills itself. Example: {"ip":"a"}
    // clears only bit 0, so the mask is -2 and messages takes its default. The trailing null is
    // the marker argument.
    return CONSTRUCTOR.newInstance(
        ip,
        messages,
        maskZero,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: MqttReportMessageDTO?) {
    val instance = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("ip")
    stringAdapter.toJson(writer, instance.ip)
    writer.name("messages")
    stringAdapter.toJson(writer, instance.messages)
    writer.endObject()
  }

  override fun toString(): String =
      StringBuilder("GeneratedJsonAdapter(").append("MqttReportMessageDTO").append(')').toString()

  @Volatile private var cachedConstructor: Constructor<MqttReportMessageDTO>? = null
  private val CONSTRUCTOR: Constructor<MqttReportMessageDTO>
    get() = cachedConstructor ?: findConstructor().also { cachedConstructor = it }

  private fun findConstructor(): Constructor<MqttReportMessageDTO> {
    val result =
        MqttReportMessageDTO::class.java.getDeclaredConstructor(
            kotlin.String::class.java,
            kotlin.String::class.java,
            java.lang.Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        )
    cachedConstructor = result
    return result
  }
}
