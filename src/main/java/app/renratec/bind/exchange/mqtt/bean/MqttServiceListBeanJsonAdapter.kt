/*
 * Converts MqttServiceListBean to and from JSON with Moshi, using its single server key. The list
 * is read through an adapter for List<MqttServiceIpBean>. When server is missing, a reflected
 * defaults constructor supplies the empty list. toJson always writes the server key.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MqttServiceListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MqttServiceListBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("server")

  /**
   * The adapter is requested for the parameterized type List<MqttServiceIpBean>, so element type
   * information reaches Moshi.
   */
  private val serverListAdapter: JsonAdapter<List<MqttServiceIpBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MqttServiceIpBean::class.java),
      emptySet(), "server")

  @Volatile
  private var constructorRef: Constructor<MqttServiceListBean>? = null

  /**
   * The capacity 41 is the exact output length: 21 characters for the prefix, 19 for the class
   * name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MqttServiceListBean").append(')') }

  override fun fromJson(reader: JsonReader): MqttServiceListBean {
    var server: List<MqttServiceIpBean>? = null
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // "server": null throws instead of producing an empty list.
          server = serverListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("server",
              "server", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only bit 0 is tracked. 0xfffffffe means the server key was read; the untouched value -1
    // means it was absent.
    if (mask0 == 0xfffffffe.toInt()) {
      return MqttServiceListBean(
        server = server as List<MqttServiceIpBean>
      )
    } else {
      // This signature is the list, the mask int and the marker. Passing mask -1 with a null list
      // makes the constructor use emptyList().
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: MqttServiceListBean::class.java.getDeclaredConstructor(
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          server, // server
          mask0, // mask0
          null
      )
    }
  }

  /**
   * A null bean throws; wrap the adapter with nullSafe() to allow it.
   */
  override fun toJson(writer: JsonWriter, value: MqttServiceListBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("server")
    serverListAdapter.toJson(writer, value.server)
    writer.endObject()
  }
}
