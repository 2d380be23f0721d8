/*
 * Reads and writes MqttOnlineConfigDetailBean as a JSON object with a required string key and an
 * arbitrary value. Only value has a mask bit, since it alone has a default. When value is present
 * the primary constructor is used; otherwise the cached synthetic constructor fills in the
 * default.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [MqttOnlineConfigDetailBean]的json解析类
 *
 */
class MqttOnlineConfigDetailBeanJsonAdapter(
    moshi: com.squareup.moshi.Moshi,
) : JsonAdapter<MqttOnlineConfigDetailBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "key")

  /**
   * value goes through Moshi's generic Object adapter, so it decodes to maps, lists, strings,
   * booleans, null or Double; a JSON 3 comes back as 3.0.
   */
  private val objectAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

  @Volatile
  private var constructorRef: Constructor<MqttOnlineConfigDetailBean>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("MqttOnlineConfigDetailBean").append(')')
  }

  override fun fromJson(reader: JsonReader): MqttOnlineConfigDetailBean {
      var key: String? = null
      var value:Any? = null

    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
            reader.skipValue()
        }

        0 -> {
          // key clears no bit. Its presence is checked after the loop, where a missing key throws
          // Util.missingProperty.
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        }

        1 -> {
          // An explicit JSON null is accepted here and still counts as present, so the bean gets
          // null from the JSON rather than the default.
          value = objectAdapter.fromJson(reader)
            mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
      }
    }
    reader.endObject()
    // Only bit 1 cleared means value was read; mask0 stays -1 when value was absent.
    if (mask0 == 0xFFFFFFFD.toInt()) {
      return MqttOnlineConfigDetailBean(
          key = key ?: throw Util.missingProperty("key", "key", reader), 
          value = value,
        )
    } else {
      // value 缺省时通过带默认值掩码的合成构造方法创建
      val localConstructor: Constructor<MqttOnlineConfigDetailBean> = this.constructorRef ?:
          MqttOnlineConfigDetailBean::class.java.getDeclaredConstructor(String::class.java, Any::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          key ?: throw Util.missingProperty("key", "key", reader), 
          value,
          mask0,
          null,
        )
    }
  }

  @kotlin.jvm.Throws(java.io.IOException::class)
  override fun toJson(writer: JsonWriter, value: MqttOnlineConfigDetailBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
      stringAdapter.toJson(writer, value.key)
    writer.name("value")
      objectAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
