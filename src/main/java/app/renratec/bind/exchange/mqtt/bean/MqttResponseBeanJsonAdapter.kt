/*
 * Converts MqttResponseBean to and from a JSON object with Moshi. fromJson reads keys in any order
 * and clears one bit in mask0 for each of the six properties it finds. If every property was
 * present, it calls the constructor directly. Otherwise it calls a reflected defaults constructor,
 * passing the mask so that Kotlin fills in the declared defaults for the missing properties.
 * toJson always writes all six keys in declaration order.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MqttResponseBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MqttResponseBean>() {
  /**
   * Key order sets the indices returned by selectName: 0 is code and 5 is data, which the bit
   * positions in fromJson follow.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "route",
      "expireTs", "sendTs", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "code")

  /**
   * This one adapter serves both msg and route, and it accepts JSON null for either.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "msg")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "expireTs")

  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<MqttResponseBean>? = null

  /**
   * The capacity 38 is the exact length of the result: 21 characters for the prefix, 16 for the
   * class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MqttResponseBean").append(')') }

  override fun fromJson(reader: JsonReader): MqttResponseBean {
    // These starting values only matter on the direct-constructor path, where every field has been
    // overwritten; on the defaults path, a set mask bit makes the constructor ignore the passed
    // value.
    var code: Int? = 0
    var msg: String? = null
    var route: String? = null
    var expireTs: Long? = 0L
    var sendTs: Long? = 0L
    var data: Any? = null
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // code, expireTs and sendTs are non-null, so an explicit JSON null throws the error from
          // Util.unexpectedNull instead of falling back to the default.
          code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          msg = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          route = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          expireTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireTs",
              "expireTs", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          sendTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendTs", "sendTs",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          data = anyAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 means the low six bits are all cleared, one for each property seen. For example,
    // JSON with only code and msg leaves mask0 at 0xfffffffc, so the defaults path runs and
    // expireTs becomes -1.
    if (mask0 == 0xffffffc0.toInt()) {
      return MqttResponseBean(
        code = code!!,
        msg = msg,
        route = route,
        expireTs = expireTs!!,
        sendTs = sendTs!!,
        data = data
      )
    } else {
      // The defaults constructor takes the six properties, an int bitmask in which a set bit means
      // use the default, and a marker parameter; null is passed for the marker.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: MqttResponseBean::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Any::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          code, // code
          msg, // msg
          route, // route
          expireTs, // expireTs
          sendTs, // sendTs
          data, // data
          mask0, // mask0
          null
      )
    }
  }

  /**
   * A null bean is rejected here; callers that may pass null must wrap the adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: MqttResponseBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("msg")
    stringAdapter.toJson(writer, value.msg)
    writer.name("route")
    stringAdapter.toJson(writer, value.route)
    writer.name("expireTs")
    longAdapter.toJson(writer, value.expireTs)
    writer.name("sendTs")
    longAdapter.toJson(writer, value.sendTs)
    writer.name("data")
    anyAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
