/*
 * Holds the payment status read from a JSON response, with every property nullable and all but
 * vipInfo and state carrying a non-null default, and offers a fixed fallback instance.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass
import payment.EffectiveDurationUnit
import payment.PaymentState

@JsonClass(generateAdapter = true)
data class PaymentStateBean(
    val state: PaymentState? = null,
    val effectiveDuration: String? = "",
    val effectiveDurationUnit: EffectiveDurationUnit? = EffectiveDurationUnit.DAY,
    val vipInfo: PaymentCallbackVipInfoBean? = null,
    val toast: String? = "",
) {
    companion object {
        /**
         * Fallback with state UNKNOWN, duration "0" in DAY units and a fresh vip info object;
         * toast keeps its constructor default.
         */
        fun defaultBean(): PaymentStateBean {
            return PaymentStateBean(
                state = PaymentState.UNKNOWN,
                effectiveDuration = "0",
                effectiveDurationUnit = EffectiveDurationUnit.DAY,
                vipInfo = PaymentCallbackVipInfoBean()
            )
        }
    }
}
