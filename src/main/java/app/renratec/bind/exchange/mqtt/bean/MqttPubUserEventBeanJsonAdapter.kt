/*
 * Reads and writes MqttPubUserEventBean as a JSON object with event, startTime, endTime and remark
 * keys. Each key found is decoded into a local. The three keys whose constructor parameters have
 * defaults also clear a bit in mask0. If all three were present, the constructor is called
 * directly; otherwise the reflected Kotlin defaults constructor receives the mask, so absent
 * fields take their declared defaults. Unknown keys are skipped, and toJson writes the four keys
 * in a fixed order.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MqttPubUserEventBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MqttPubUserEventBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("event", "startTime", "endTime",
      "remark")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "startTime")

  public override fun toString(): String = "GeneratedJsonAdapter(${"MqttPubUserEventBean"})"

  public override fun fromJson(reader: JsonReader): MqttPubUserEventBean {
    // event has no default, so it gets no mask bit and simply stays null when the key is missing.
    var event: String? = null
    var startTime: Long? = null
    var endTime: Long? = null
    var remark: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // event
          event = stringAdapter.fromJson(reader)
        }
        1 -> {
          // startTime
          startTime = longAdapter.fromJson(reader)
          // Bit 1 stands for startTime; bits 2 and 3 below stand for endTime and remark, matching
          // the parameter order after event.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // endTime
          endTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // remark
          remark = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 1 to 3 from -1 gives 0xfffffff1. With only startTime sent, the mask is
    // 0xfffffffd, so the reflective branch runs and endTime and remark take their null defaults.
    // Since every default is null, a missing key and an explicit null end up with the same bean.
    return if (mask0 == 0xfffffff1.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST", "RedundantExplicitType")
      MqttPubUserEventBean(
        event = event,
        startTime = startTime,
        endTime = endTime,
        remark = remark
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantExplicitType")
      val localConstructor: Constructor<MqttPubUserEventBean> = this.constructorRef ?:
          MqttPubUserEventBean::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaObjectType, Long::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter of the defaults constructor, and mask0 tells
      // it which arguments to replace with defaults.
      localConstructor.newInstance(
          event,
          startTime,
          endTime,
          remark,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MqttPubUserEventBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are still passed to the adapters; whether their keys appear in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("startTime")
    longAdapter.toJson(writer, value_.startTime)
    writer.name("endTime")
    longAdapter.toJson(writer, value_.endTime)
    writer.name("remark")
    stringAdapter.toJson(writer, value_.remark)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<MqttPubUserEventBean>? = null
}
