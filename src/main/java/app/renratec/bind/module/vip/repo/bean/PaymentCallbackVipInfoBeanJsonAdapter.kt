/*
 * Converts PaymentCallbackVipInfoBean to and from a JSON object with five keys. Each value is read
 * and written through one of three delegate adapters taken from the Moshi instance given at
 * construction. fromJson records which keys it saw in a bit mask. When all five keys arrived it
 * calls the primary constructor; otherwise it calls the defaults constructor through reflection,
 * so absent keys keep the bean's declared defaults. That constructor is looked up when first
 * needed and kept in a field shared by later calls. toJson needs a non-null value and writes all
 * five properties in a fixed order.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PaymentCallbackVipInfoBeanJsonAdapter(moshi: Moshi) :
  JsonAdapter<PaymentCallbackVipInfoBean>() {
  /**
   * The index of each name here is what selectName returns below, so this order must match the
   * when branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("level", "expireTs", "isExpired",
      "isNoAdsVip", "noAdsExpireTs")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "level")

  /**
   * One delegate serves both timestamps, and the Boolean delegate below serves both flags.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expireTs")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isExpired")

  @Volatile
  private var constructorRef: Constructor<PaymentCallbackVipInfoBean>? = null

  public override fun fromJson(reader: JsonReader): PaymentCallbackVipInfoBean {
    reader.beginObject()
    var level: Int? = 0
    var expireTs: Long? = 0L
    var isExpired: Boolean? = false
    var isNoAdsVip: Boolean? = false
    var noAdsExpireTs: Long? = 0L
    // Starts with all 32 bits set. Each key read clears its own bit, from level at bit 0 through
    // noAdsExpireTs at bit 4.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of falling back to the default; a duplicate
          // key simply overwrites the earlier value.
          level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          expireTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expireTs",
              "expireTs", reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          isExpired = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isExpired",
              "isExpired", reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          isNoAdsVip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNoAdsVip",
              "isNoAdsVip", reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          noAdsExpireTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noAdsExpireTs",
              "noAdsExpireTs", reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five low bits cleared means every key was present. Example: reading only level and
    // isExpired gives -1 and ~1 and ~4 = 0xFFFFFFFA, so the reflective branch runs with bits 1, 3
    // and 4 still set.
    if (mask0 == 0xFFFFFFE0.toInt()) {
      return PaymentCallbackVipInfoBean(
          level = level!!,
          expireTs = expireTs!!,
          isExpired = isExpired!!,
          isNoAdsVip = isNoAdsVip!!,
          noAdsExpireTs = noAdsExpireTs!!,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<PaymentCallbackVipInfoBean>? = this.constructorRef
      if (localConstructor == null) {
        // The parameters are the five properties, then the int mask and the marker type. A set bit
        // in the mask makes that parameter take its default, so the initial values in the locals
        // are ignored for absent keys.
        localConstructor = PaymentCallbackVipInfoBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(level, expireTs, isExpired, isNoAdsVip,
          noAdsExpireTs, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PaymentCallbackVipInfoBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Default values are written too, so the output always carries all five keys.
    writer.beginObject()
    writer.name("level")
    intAdapter.toJson(writer, value_.level)

    writer.name("expireTs")
    longAdapter.toJson(writer, value_.expireTs)

    writer.name("isExpired")
    booleanAdapter.toJson(writer, value_.isExpired)

    writer.name("isNoAdsVip")
    booleanAdapter.toJson(writer, value_.isNoAdsVip)

    writer.name("noAdsExpireTs")
    longAdapter.toJson(writer, value_.noAdsExpireTs)

    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PaymentCallbackVipInfoBean").append(')') }
}
