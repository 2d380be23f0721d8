/*
 * Nullable state, effective duration and its unit, VIP info and toast text; each field falls back
 * to a default when absent.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlipayAgreementDetailResponse(
    val state: String? = "",
    val effectiveDuration: Int? = 0,
    val effectiveDurationUnit: String? = "",
    val vip: PaymentCallbackVipInfoBean? = null,
    val toast: String? = ""
)
