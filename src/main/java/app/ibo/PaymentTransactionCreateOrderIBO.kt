package app.ibo

/**
 * 创建支付订单入参
 *
 * @property productId 商品 ID
 * @property preferentialId 优惠券 ID
 * @property methodId 支付方式 ID
 * @property channelName 支付渠道名称
 * @property source 支付展示来源
 */
data class PaymentTransactionCreateOrderIBO(
    val productId: Int,
    val preferentialId: Int?,
    val methodId: Int,
    val channelName: String,
    val source: String?,
)
