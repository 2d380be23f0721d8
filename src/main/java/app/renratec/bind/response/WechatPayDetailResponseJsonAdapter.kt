/*
 * Converts WechatPayDetailResponse to and from a JSON object through Moshi. fromJson reads the
 * five known keys in any order and hands each value to an adapter taken from the Moshi instance.
 * For every key it finds, it clears that key's bit in mask0. If all five keys appeared, it calls
 * the constructor directly. Otherwise it looks up the synthetic defaults constructor once, caches
 * it in constructorRef, and passes mask0 so that the keys not found take their default values.
 * toJson always writes all five keys, null values included.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WechatPayDetailResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WechatPayDetailResponse>() {
  /**
   * selectName returns a key's index in this list, or -1 if the key is not in it; the when
   * branches in fromJson rely on this order, 0 for state through 4 for toast.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("state",
      "effectiveDuration", "effectiveDurationUnit", "vip", "toast")

  /**
   * One nullable String adapter serves state, effectiveDurationUnit and toast.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "state")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "effectiveDuration")

  private val vipInfoAdapter: JsonAdapter<PaymentCallbackVipInfoBean?> =
      moshi.adapter(PaymentCallbackVipInfoBean::class.java, emptySet(), "vip")

  @Volatile
  private var constructorRef: Constructor<WechatPayDetailResponse>? = null

  override fun fromJson(reader: JsonReader): WechatPayDetailResponse {
    var state: String? = null
    var effectiveDuration: Int? = null
    var effectiveDurationUnit: String? = null
    var vip: PaymentCallbackVipInfoBean? = null
    var toast: String? = null
    // All 32 bits start set, and each key found clears its own bit (bit 0 for state up to bit 4
    // for toast); a low bit still set marks a parameter to be defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key with a JSON null value still clears its bit, so null is passed explicitly rather
          // than replaced by the default.
          state = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          effectiveDuration = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          effectiveDurationUnit = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          vip = vipInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          toast = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well, or the next hasNext/selectName would land on the
          // unread value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with only the five low bits cleared, which means every key was seen; for
    // example, JSON holding only state and vip leaves mask0 at 0xfffffff6 and takes the reflective
    // path.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WechatPayDetailResponse(
        state = state,
        effectiveDuration = effectiveDuration,
        effectiveDurationUnit = effectiveDurationUnit,
        vip = vip,
        toast = toast
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") var localConstructor = constructorRef
      // The lookup runs only until the first successful call stores the result.
      if (localConstructor == null) {
        localConstructor = WechatPayDetailResponse::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaObjectType, String::class.java,
            PaymentCallbackVipInfoBean::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The trailing null fills the marker parameter; with mask0 at 0xfffffff6, bits 1, 2 and 4
      // tell the constructor to use defaults for effectiveDuration, effectiveDurationUnit and
      // toast.
      return localConstructor.newInstance(
          state,
          effectiveDuration,
          effectiveDurationUnit,
          vip,
          toast,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null; callers that need nulls wrap the adapter
   * with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: WechatPayDetailResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("state")
    stringAdapter.toJson(writer, value_.state)
    writer.name("effectiveDuration")
    integerAdapter.toJson(writer, value_.effectiveDuration)
    writer.name("effectiveDurationUnit")
    stringAdapter.toJson(writer, value_.effectiveDurationUnit)
    writer.name("vip")
    vipInfoAdapter.toJson(writer, value_.vip)
    writer.name("toast")
    stringAdapter.toJson(writer, value_.toast)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("WechatPayDetailResponse").append(')')
  }
}
