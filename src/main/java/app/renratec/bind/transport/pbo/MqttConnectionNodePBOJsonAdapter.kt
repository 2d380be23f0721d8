/*
 * Converts one MqttConnectionNodePBO to and from a JSON object through Moshi, matching the keys
 * retryCount, protocol, domain and port by position. retryCount and port are required integers: a
 * JSON null throws while reading, and a missing key throws once the object closes. protocol and
 * domain may be null or absent. One int adapter and one nullable string adapter, built in the
 * constructor, each serve both fields of their kind.
 */
package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MqttConnectionNodePBOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MqttConnectionNodePBO>() {
  /**
   * The indices 0 to 3 that selectName returns follow this order and map to the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("retryCount", "protocol", "domain",
      "port")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "retryCount")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "protocol")

  override fun toString(): String = "GeneratedJsonAdapter(${"MqttConnectionNodePBO"})"

  override fun fromJson(reader: JsonReader): MqttConnectionNodePBO? {
    var retryCount: Int? = null
    var protocol: String? = null
    var domain: String? = null
    var port: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so {"port":1,"port":2} yields port 2.
        0 -> retryCount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("retryCount", "retryCount", reader)
        1 -> protocol = nullableStringAdapter.fromJson(reader)
        2 -> domain = nullableStringAdapter.fromJson(reader)
        3 -> port = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Given {"domain":"x"} alone, the loop leaves retryCount null, so missingProperty reports
    // retryCount before port is checked.
    return MqttConnectionNodePBO(
        retryCount = retryCount ?: throw Util.missingProperty("retryCount", "retryCount", reader),
        protocol = protocol,
        domain = domain,
        port = port ?: throw Util.missingProperty("port", "port", reader)
    )
  }

  /**
   * Always writes all four keys in a fixed order. A null receiver throws instead of writing a JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value: MqttConnectionNodePBO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("retryCount")
    intAdapter.toJson(writer, value.retryCount)
    writer.name("protocol")
    nullableStringAdapter.toJson(writer, value.protocol)
    writer.name("domain")
    nullableStringAdapter.toJson(writer, value.domain)
    writer.name("port")
    intAdapter.toJson(writer, value.port)
    writer.endObject()
  }
}
