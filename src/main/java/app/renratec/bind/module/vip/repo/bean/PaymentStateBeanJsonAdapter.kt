/*
 * Converts PaymentStateBean to and from JSON, where every key is optional and may be null.
 * fromJson clears one mask bit for each key it sees. It uses the primary constructor when all five
 * keys were present and otherwise the reflectively found, cached defaults constructor, so missing
 * keys keep the bean's defaults. The nested vipInfo, the two enums and the strings are each
 * handled by adapters obtained from Moshi at construction. toJson writes all five keys in the same
 * order, including null ones.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import payment.DurationUnit
import payment.PaymentResult

public class PaymentStateBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentStateBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("state", "effectiveDuration",
      "effectiveDurationUnit", "vipInfo", "toast")

  /**
   * These delegates have nullable types: a null result is stored rather than rejected.
   */
  private val stateAdapter: JsonAdapter<PaymentResult?> = moshi.adapter(PaymentResult::class.java,
      emptySet(), "state")

  /**
   * Shared by effectiveDuration and toast.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "effectiveDuration")

  private val durationUnitAdapter: JsonAdapter<DurationUnit?> =
      moshi.adapter(DurationUnit::class.java, emptySet(), "effectiveDurationUnit")

  private val vipInfoAdapter: JsonAdapter<PaymentCallbackVipInfoBean?> =
      moshi.adapter(PaymentCallbackVipInfoBean::class.java, emptySet(), "vipInfo")

  @Volatile
  private var constructorRef: Constructor<PaymentStateBean>? = null

  public override fun fromJson(reader: JsonReader): PaymentStateBean {
    reader.beginObject()
    // Locals start null. For absent keys these values reach the defaults constructor but are
    // ignored there, because their mask bits stay set.
    var state: PaymentResult? = null
    var effectiveDuration: String? = null
    var effectiveDurationUnit: DurationUnit? = null
    var vipInfo: PaymentCallbackVipInfoBean? = null
    var toast: String? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          state = stateAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          effectiveDuration = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          // An explicit null still clears the bit, so null replaces the default. For example,
          // "effectiveDurationUnit": null yields null, not DAY.
          effectiveDurationUnit = durationUnitAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          vipInfo = vipInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          toast = stringAdapter.fromJson(reader)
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
    // True only when every key was read. A missing toast leaves bit 4 set, so mask0 = 0xFFFFFFF0
    // and the reflective branch gives toast its "" default.
    if (mask0 == 0xFFFFFFE0.toInt()) {
      return PaymentStateBean(
          state = state,
          effectiveDuration = effectiveDuration,
          effectiveDurationUnit = effectiveDurationUnit,
          vipInfo = vipInfo,
          toast = toast,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<PaymentStateBean>? = this.constructorRef
      if (localConstructor == null) {
        // The parameter types follow the bean's constructor order, then the int mask and the
        // marker type. The lookup runs only while the cache is empty.
        localConstructor = PaymentStateBean::class.java.getDeclaredConstructor(PaymentResult::class.java, String::class.java, DurationUnit::class.java, PaymentCallbackVipInfoBean::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      return localConstructor.newInstance(state, effectiveDuration, effectiveDurationUnit,
          vipInfo, toast, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PaymentStateBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("state")
    stateAdapter.toJson(writer, value_.state)

    writer.name("effectiveDuration")
    stringAdapter.toJson(writer, value_.effectiveDuration)

    writer.name("effectiveDurationUnit")
    durationUnitAdapter.toJson(writer, value_.effectiveDurationUnit)

    writer.name("vipInfo")
    // The nested object is written by the adapter Moshi supplied for PaymentCallbackVipInfoBean.
    vipInfoAdapter.toJson(writer, value_.vipInfo)

    writer.name("toast")
    stringAdapter.toJson(writer, value_.toast)

    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PaymentStateBean").append(')') }
}
