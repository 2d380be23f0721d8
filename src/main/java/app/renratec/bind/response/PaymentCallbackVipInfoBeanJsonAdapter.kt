/*
 * Converts PaymentCallbackVipInfoBean to and from a two-key JSON object through Moshi. fromJson
 * reads expireTs and isExpired in any order, rejects explicit nulls and clears a bit in mask0 for
 * each key seen. When both keys appear, the plain constructor is called. Otherwise the Kotlin
 * defaults constructor is found once by reflection, cached in constructorRef and called with the
 * mask, so absent properties get their declared defaults.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentCallbackVipInfoBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentCallbackVipInfoBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expireTs", "isExpired")

  private val expireTsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expireTs")

  private val isExpiredAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isExpired")

  @Volatile
  private var constructorRef: Constructor<PaymentCallbackVipInfoBean>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PaymentCallbackVipInfoBean").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentCallbackVipInfoBean {
    var expireTs: Long = 0L
    // This false is only a placeholder. When isExpired is absent its mask bit stays set, and the
    // defaults constructor substitutes the declared default of true.
    var isExpired: Boolean = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          expireTs = expireTsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireTs",
              "expireTs", reader)
          // Bit 0 marks expireTs as supplied, and bit 1 below marks isExpired.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          isExpired = isExpiredAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExpired",
              "isExpired", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with bits 0 and 1 cleared. For {"expireTs": 5}, mask0 ends as 0xfffffffe,
    // so the reflective path builds the bean with expireTs 5 and isExpired true.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PaymentCallbackVipInfoBean(
        expireTs = expireTs,
        isExpired = isExpired
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PaymentCallbackVipInfoBean> = this.constructorRef ?:
          PaymentCallbackVipInfoBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the constructor's marker parameter; the mask before it selects
      // which arguments are replaced by defaults.
      return localConstructor.newInstance(
          expireTs,
          isExpired,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PaymentCallbackVipInfoBean?) {
    // Null input throws instead of writing JSON null; wrap the adapter with nullSafe() to allow
    // it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expireTs")
    expireTsAdapter.toJson(writer, value.expireTs)
    writer.name("isExpired")
    isExpiredAdapter.toJson(writer, value.isExpired)
    writer.endObject()
  }
}
