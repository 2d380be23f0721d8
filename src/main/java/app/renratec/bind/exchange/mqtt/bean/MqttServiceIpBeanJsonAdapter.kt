/*
 * Converts MqttServiceIpBean to and from JSON with Moshi. fromJson marks each key it finds by
 * clearing a bit in mask0: bit 0 for ip, 1 for mqttPort, 2 for httpPort. If all three keys are
 * present, it builds the bean directly. Otherwise it uses a cached reflected constructor that
 * applies the declared defaults for whichever bits are still set. toJson writes all three keys.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MqttServiceIpBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MqttServiceIpBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ip", "mqttPort", "httpPort")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ip")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "mqttPort")

  @Volatile
  private var constructorRef: Constructor<MqttServiceIpBean>? = null

  /**
   * The capacity 39 matches the text exactly: 21 characters for the prefix, 17 for the class name
   * and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MqttServiceIpBean").append(')') }

  override fun fromJson(reader: JsonReader): MqttServiceIpBean {
    var ip: String? = null
    var mqttPort: Int? = 0
    var httpPort: Int? = 0
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for ip, or for either port, throws; only a missing key falls back to
          // the default.
          ip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ip", "ip", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          mqttPort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mqttPort",
              "mqttPort", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          httpPort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("httpPort",
              "httpPort", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three low bits are cleared. JSON holding only ip gives 0xfffffffe, so
    // the defaults path runs and both ports become 0.
    if (mask0 == 0xfffffff8.toInt()) {
      return MqttServiceIpBean(
        ip = ip as String,
        mqttPort = mqttPort!!,
        httpPort = httpPort!!
      )
    } else {
      // The lookup matches three properties, the mask int and the marker; it is cached in
      // constructorRef after the first partial object.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: MqttServiceIpBean::class.java.getDeclaredConstructor(
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          ip, // ip
          mqttPort, // mqttPort
          httpPort, // httpPort
          mask0, // mask0
          null
      )
    }
  }

  /**
   * A null value throws, so nullable use needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: MqttServiceIpBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ip")
    stringAdapter.toJson(writer, value.ip)
    writer.name("mqttPort")
    intAdapter.toJson(writer, value.mqttPort)
    writer.name("httpPort")
    intAdapter.toJson(writer, value.httpPort)
    writer.endObject()
  }
}
