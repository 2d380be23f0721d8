/*
 * Reads and writes BrokerUrlBean as a JSON object keyed domain, port, protocol, retryCount and
 * tls. fromJson stores each key it finds in a local and clears that key's bit in a mask. If all
 * five keys appear, it calls the constructor directly; otherwise it calls Kotlin's defaults
 * constructor with the mask, so missing fields take the class defaults.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class BrokerUrlBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrokerUrlBean>() {
  /**
   * selectName returns the index in this list, and each index is also the bit cleared in fromJson,
   * so the order must match the constructor's parameters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("domain", "port", "protocol",
      "retryCount", "tls")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "domain")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "retryCount")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "tls")

  @Volatile
  private var constructorRef: Constructor<BrokerUrlBean>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BrokerUrlBean").append(')')
  }

  override fun fromJson(reader: JsonReader): BrokerUrlBean {
    // All bits start set; a full object clears the low five, leaving 0xffffffe0.
    var result: Int = -1
    var domain0: String? = null
    var port0: String? = null
    var protocol0: String? = null
    // Placeholders are ignored when their bit stays set: {"domain":"a","port":"1883"} leaves
    // result 0xfffffffc, so protocol, retryCount and tls become "", 1 and false, not 0.
    var retryCount0: Int? = 0
    var tls0: Boolean? = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws, since the property is non-null; a repeated key just overwrites.
          domain0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain", "domain", reader)
          result = result and ((1 shl 0).inv());
        }
        1 -> {
          port0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("port", "port", reader)
          result = result and ((1 shl 1).inv());
        }
        2 -> {
          protocol0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("protocol", "protocol", reader)
          result = result and ((1 shl 2).inv());
        }
        3 -> {
          retryCount0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("retryCount", "retryCount", reader)
          result = result and ((1 shl 3).inv());
        }
        4 -> {
          tls0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tls", "tls", reader)
          result = result and ((1 shl 4).inv());
        }
      }
    }
    reader.endObject()
    if (result == 0xffffffe0.toInt()) {
      // All parameters have defaults values, invoke directly.
      return BrokerUrlBean(
          domain = domain0 as String,
          port = port0 as String,
          protocol = protocol0 as String,
          retryCount = retryCount0 as Int,
          tls = tls0 as Boolean
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<BrokerUrlBean> = this.constructorRef ?:
        BrokerUrlBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The last two arguments are the mask, which marks the parameters to replace with defaults,
    // and the marker slot, passed as null.
    return localConstructor.newInstance(
        domain0,
        port0,
        protocol0,
        retryCount0,
        tls0,
        result,
        null
    )
  }

  /**
   * Writes all five keys in a fixed order; a null value throws, so callers needing nulls must wrap
   * the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: BrokerUrlBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("domain")
    stringAdapter.toJson(writer, value_.domain)
    writer.name("port")
    stringAdapter.toJson(writer, value_.port)
    writer.name("protocol")
    stringAdapter.toJson(writer, value_.protocol)
    writer.name("retryCount")
    intAdapter.toJson(writer, value_.retryCount)
    writer.name("tls")
    booleanAdapter.toJson(writer, value_.tls)
    writer.endObject()
  }
}
