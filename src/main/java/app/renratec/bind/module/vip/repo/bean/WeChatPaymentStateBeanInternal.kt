package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonClass

/**
 * 微信支付状态实体类
 */
@JsonClass(generateAdapter = true)
internal data class WeChatPaymentStateBeanInternal(
    val state: String? = "",
    val effectiveDuration: String? = "",
    val effectiveDurationUnit: String? = "",
    val vip: PaymentCallbackVipInfoBean? = null,
    val toast: String? = ""
)
