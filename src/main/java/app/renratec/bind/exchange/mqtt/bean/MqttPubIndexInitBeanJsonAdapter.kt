/*
 * Converts MqttPubIndexInitBean to and from a JSON object with a single initTime key, using
 * Moshi's long adapter for the value. fromJson records in a bit mask whether initTime was present.
 * When it was, the bean is built directly. Otherwise the Kotlin defaults constructor is found by
 * reflection, cached in constructorRef and given the mask, so the class's own default fills the
 * gap. toJson always writes the key and throws on a null bean unless the adapter is wrapped with
 * nullSafe().
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class MqttPubIndexInitBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MqttPubIndexInitBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("initTime")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "initTime")

  public override fun toString(): String = "GeneratedJsonAdapter(${"MqttPubIndexInitBean"})"

  public override fun fromJson(reader: JsonReader): MqttPubIndexInitBean {
    // The 0L is only a placeholder: when initTime is absent, bit 0 of the mask stays set and the
    // defaults constructor ignores this argument.
    var initTime: Long? = 0L
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected with an error naming initTime, because the value is
        // looked up as a primitive long.
        0 -> {
          // initTime
          initTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("initTime",
              "initTime", reader)
          // Clearing bit 0 marks initTime as supplied; -1 becomes 0xfffffffe, the value the check
          // below expects.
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
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      MqttPubIndexInitBean(
        initTime = initTime!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantExplicitType")
      val localConstructor: Constructor<MqttPubIndexInitBean> = this.constructorRef ?:
          MqttPubIndexInitBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Cached after the first lookup; @Volatile makes the stored reference visible to other
          // threads that call fromJson later.
          this.constructorRef = it }
      localConstructor.newInstance(
          initTime,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MqttPubIndexInitBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("initTime")
    longAdapter.toJson(writer, value_.initTime)
    writer.endObject()
  }

  @Volatile
  private var constructorRef: Constructor<MqttPubIndexInitBean>? = null
}
