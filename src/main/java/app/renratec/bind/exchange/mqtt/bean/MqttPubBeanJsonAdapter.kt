/*
 * Converts MqttPubBean to and from a four-field JSON object. route and params are required and
 * have no mask bits, while seqNumber and ts clear bits 2 and 3. When either of those two is
 * absent, the synthetic constructor, cached in constructorRef, supplies its default, so a missing
 * ts becomes AppClock.now() at the time of parsing.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [MqttPubBean] 的 JSON 序列化 和 反序列化类
 */
class MqttPubBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MqttPubBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("route", "params", "seqNumber", "ts")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),"route")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "seqNumber")

  @Volatile
  private var constructorRef: Constructor<MqttPubBean>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("MqttPubBean").append(')')
  }

  override fun fromJson(reader: JsonReader): MqttPubBean {
    var route: String? = null
    var params: String? = null
    var seqNumber: Long? = 0
    // Zero placeholders keep the primitive long slots of the synthetic constructor non-null when a
    // field is absent; the set mask bit makes the constructor use the default instead.
    var ts: Long? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
            reader.skipValue()
        }

        0 -> {
          // route has no mask bit; a missing route is caught after the loop with
          // Util.missingProperty.
          route = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("route", "route", reader)
        }

        1 -> {
          params = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params", "params", reader)
        }

        2 -> {
          seqNumber = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seqNumber", "seqNumber", reader)
            mask0 = mask0 and 0xFFFFFFFB.toInt()
        }

        3 -> {
          ts = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ts", "ts", reader)
            mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF3 is -1 with only bits 2 and 3 cleared. Bits 0 and 1 always stay set, because route
    // and params never clear them. For example, {"route":"a","params":"b","seqNumber":5} leaves
    // mask0 at 0xFFFFFFFB, so the else branch builds the bean with seqNumber 5 and a default ts.
    if (mask0 == 0xFFFFFFF3.toInt()) {
      return MqttPubBean(
          route = route ?: throw Util.missingProperty("route", "route", reader), 
          params = params ?: throw Util.missingProperty("params", "params", reader), 
          seqNumber = seqNumber as Long,
          ts = ts as Long,
        )
    } else {
      // 存在缺省字段，通过带默认值掩码的合成构造方法创建
      val localConstructor: Constructor<MqttPubBean> = this.constructorRef ?:
          MqttPubBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // route and params are still checked here, since the mask alone does not show whether they
      // were read.
      return localConstructor.newInstance(
          route ?: throw Util.missingProperty("route", "route", reader), 
          params ?: throw Util.missingProperty("params", "params", reader), 
          seqNumber,
          ts,
          mask0,
          null,
        )
    }
  }

  @kotlin.jvm.Throws(java.io.IOException::class)
  override fun toJson(writer: JsonWriter, value: MqttPubBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("route")
      stringAdapter.toJson(writer, value.route)
    writer.name("params")
      stringAdapter.toJson(writer, value.params)
    writer.name("seqNumber")
    longAdapter.toJson(writer, value.seqNumber)
    writer.name("ts")
    longAdapter.toJson(writer,value.ts)
    writer.endObject()
  }
}
