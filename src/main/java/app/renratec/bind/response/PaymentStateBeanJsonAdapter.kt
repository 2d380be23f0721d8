/*
 * Converts PaymentStateBean to and from JSON objects with Moshi, handing each property to a nested
 * adapter built once from the given Moshi instance. Reading records which keys appeared in a
 * bitmask, then calls the primary constructor when all five appeared, or else Kotlin's defaults
 * constructor so that absent keys take their declared defaults. Writing emits all five names in a
 * fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import payment.EffectiveDurationUnit
import payment.PaymentState
import java.lang.reflect.Constructor

class PaymentStateBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaymentStateBean>() {
  /**
   * The order of these names fixes the indices selectName returns, which the when branches in
   * fromJson match; reordering one without the other mixes up properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("state", "effectiveDuration",
      "effectiveDurationUnit", "vipInfo", "toast")

  private val stateAdapter: JsonAdapter<PaymentState?> =
      moshi.adapter(PaymentState::class.java, emptySet(), "state")

  /**
   * Shared by effectiveDuration and toast, both nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "effectiveDuration")

  private val effectiveDurationUnitAdapter: JsonAdapter<EffectiveDurationUnit?> =
      moshi.adapter(EffectiveDurationUnit::class.java, emptySet(), "effectiveDurationUnit")

  private val vipInfoAdapter: JsonAdapter<PaymentCallbackVipInfoBean?> =
      moshi.adapter(PaymentCallbackVipInfoBean::class.java, emptySet(), "vipInfo")

  /**
   * Defaults constructor, looked up by reflection on the first read that needs it and then reused;
   * volatile makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<PaymentStateBean>? = null

  override fun fromJson(reader: JsonReader): PaymentStateBean {
    // Starts with every bit set; each read clears its property's bit (bit 0 for state through bit
    // 4 for toast), so a bit left set means that key was absent.
    var mask0 = -1
    reader.beginObject()
    var state: PaymentState? = null
    var effectiveDuration: String? = null
    var effectiveDurationUnit: EffectiveDurationUnit? = null
    var vipInfo: PaymentCallbackVipInfoBean? = null
    var toast: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          state = stateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          effectiveDuration = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          effectiveDurationUnit = effectiveDurationUnitAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          vipInfo = vipInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          toast = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with bits 0 to 4 cleared, meaning every key was present, so the values
    // read, explicit nulls included, go straight to the primary constructor.
    if (mask0 == 0xffffffe0.toInt()) {
      return PaymentStateBean(
        /* state = */state,
        /* effectiveDuration = */effectiveDuration,
        /* effectiveDurationUnit = */effectiveDurationUnit,
        /* vipInfo = */vipInfo,
        /* toast = */toast
      )
    } else {
      // Otherwise Kotlin's defaults constructor takes the same values plus the mask and a marker;
      // for example, JSON holding only state gives mask 0xfffffffe, so bits 1 to 4 stay set and
      // the other four properties take their declared defaults, unit DAY among them.
      val localConstructor: Constructor<PaymentStateBean> = this.constructorRef ?:
          PaymentStateBean::class.java.getDeclaredConstructor(PaymentState::class.java,
          String::class.java, EffectiveDurationUnit::class.java, PaymentCallbackVipInfoBean::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          state,
          effectiveDuration,
          effectiveDurationUnit,
          vipInfo,
          toast,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PaymentStateBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are written even when a value is null; the writer's serializeNulls setting
    // decides whether such pairs are kept.
    writer.beginObject()
    writer.name("state")
    stateAdapter.toJson(writer, value.state)

    writer.name("effectiveDuration")
    stringAdapter.toJson(writer, value.effectiveDuration)

    writer.name("effectiveDurationUnit")
    effectiveDurationUnitAdapter.toJson(writer, value.effectiveDurationUnit)

    writer.name("vipInfo")
    vipInfoAdapter.toJson(writer, value.vipInfo)

    writer.name("toast")
    stringAdapter.toJson(writer, value.toast)

    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("PaymentStateBean").append(')')
  }
}
