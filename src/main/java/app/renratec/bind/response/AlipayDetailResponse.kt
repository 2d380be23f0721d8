/*
 * Nullable state, effective duration and its unit, VIP info and toast text, each with a default
 * when absent.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlipayDetailResponse(
    val state: String? = "",
    val effectiveDuration: Int? = 0,
    val effectiveDurationUnit: String? = "",
    val vip: PaymentCallbackVipInfoBean? = null,
    val toast: String? = ""
)
