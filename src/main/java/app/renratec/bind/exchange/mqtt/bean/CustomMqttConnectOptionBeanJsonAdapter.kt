/*
 * Reads and writes CustomMqttConnectOptionBean as a JSON object with six keys:
 * connectionTimeoutSeconds, disConnectionTimeoutSeconds, closeClient, isForceDisconnect,
 * connectErrorThreshold and checkPingSeconds. fromJson stores each key it finds in a local and
 * clears one bit per key in a mask. If all six keys appear, it calls the constructor directly;
 * otherwise it calls Kotlin's defaults constructor with the mask, so absent keys take the class
 * defaults.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CustomMqttConnectOptionBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomMqttConnectOptionBean>() {
  /**
   * The index selectName returns for a key is the bit cleared for it, so this order must match the
   * constructor's parameter order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("connectionTimeoutSeconds",
      "disConnectionTimeoutSeconds", "closeClient", "isForceDisconnect", "connectErrorThreshold",
      "checkPingSeconds")

  /**
   * One Int adapter serves all four Int properties, and one Boolean adapter serves both Boolean
   * ones.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "connectionTimeoutSeconds")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "closeClient")

  @Volatile
  private var constructorRef: Constructor<CustomMqttConnectOptionBean>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CustomMqttConnectOptionBean").append(')')
  }

  override fun fromJson(reader: JsonReader): CustomMqttConnectOptionBean {
    // Every bit starts set; clearing bits 0 to 5 for the six keys gives 0xffffffc0 when all are
    // present.
    var result: Int = -1
    // Placeholders matter only when their key appears. For example, {"checkPingSeconds":30} clears
    // only bit 5, leaving result 0xffffffdf, so the object gets 5, 5, false, false, 10 and 30
    // rather than zeros.
    var connectionTimeoutSeconds0: Int? = 0
    var disConnectionTimeoutSeconds0: Int? = 0
    var closeClient0: Boolean? = false
    var isForceDisconnect0: Boolean? = false
    var connectErrorThreshold0: Int? = 0
    var checkPingSeconds0: Int? = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null throws, since the property is non-null; a repeated key just overwrites the
          // earlier value.
          connectionTimeoutSeconds0 = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("connectionTimeoutSeconds", "connectionTimeoutSeconds", reader)
          result = result and ((1 shl 0).inv())
        }
        1 -> {
          disConnectionTimeoutSeconds0 = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("disConnectionTimeoutSeconds", "disConnectionTimeoutSeconds", reader)
          result = result and ((1 shl 1).inv())
        }
        2 -> {
          closeClient0 = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("closeClient", "closeClient", reader)
          result = result and ((1 shl 2).inv())
        }
        3 -> {
          isForceDisconnect0 = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isForceDisconnect", "isForceDisconnect", reader)
          result = result and ((1 shl 3).inv())
        }
        4 -> {
          connectErrorThreshold0 = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("connectErrorThreshold", "connectErrorThreshold", reader)
          result = result and ((1 shl 4).inv())
        }
        5 -> {
          checkPingSeconds0 = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("checkPingSeconds", "checkPingSeconds", reader)
          result = result and ((1 shl 5).inv())
        }
      }
    }
    reader.endObject()
    // All six keys present means no defaults are needed, so no reflection is used.
    if (result == 0xffffffc0.toInt()) {
      // All parameters have defaults values, invoke directly.
      return CustomMqttConnectOptionBean(
          connectionTimeoutSeconds = connectionTimeoutSeconds0 as Int,
          disConnectionTimeoutSeconds = disConnectionTimeoutSeconds0 as Int,
          closeClient = closeClient0 as Boolean,
          isForceDisconnect = isForceDisconnect0 as Boolean,
          connectErrorThreshold = connectErrorThreshold0 as Int,
          checkPingSeconds = checkPingSeconds0 as Int
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<CustomMqttConnectOptionBean> = this.constructorRef ?:
        CustomMqttConnectOptionBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // After the six values come the mask, whose set bits tell the constructor which parameters to
    // default, and the marker slot, passed as null.
    return localConstructor.newInstance(
        connectionTimeoutSeconds0,
        disConnectionTimeoutSeconds0,
        closeClient0,
        isForceDisconnect0,
        connectErrorThreshold0,
        checkPingSeconds0,
        result,
        null
    )
  }

  /**
   * Writes all six keys, including ones still at their defaults; a null value throws, so callers
   * needing nulls must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CustomMqttConnectOptionBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("connectionTimeoutSeconds")
    intAdapter.toJson(writer, value_.connectionTimeoutSeconds)
    writer.name("disConnectionTimeoutSeconds")
    intAdapter.toJson(writer, value_.disConnectionTimeoutSeconds)
    writer.name("closeClient")
    booleanAdapter.toJson(writer, value_.closeClient)
    writer.name("isForceDisconnect")
    booleanAdapter.toJson(writer, value_.isForceDisconnect)
    writer.name("connectErrorThreshold")
    intAdapter.toJson(writer, value_.connectErrorThreshold)
    writer.name("checkPingSeconds")
    intAdapter.toJson(writer, value_.checkPingSeconds)
    writer.endObject()
  }
}
