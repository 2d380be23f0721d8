package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

/**
 * [Request] 创建微信订单
 *
 * productId 商品 ID
 * preferentialId 优惠券 ID（选填）
 * paymentMethodId 支付方式 ID
 * source 来源（选填）
 * mid （选填）
 *
 */
@JsonClass(generateAdapter = true)
data class WechatPaySaveRequest(
    var productId: Int,
    var preferentialId: Int? = null,
    var paymentMethodId: Int,
    var source: String? = null,
    var mid: String? = null,
)
