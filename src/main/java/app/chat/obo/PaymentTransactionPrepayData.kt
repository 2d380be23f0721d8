package app.chat.obo

/**
 * 功能：表示预支付数据结构。
 * 参数：
 * wechat：微信支付预下单参数；为空时不能继续拉起微信支付。
 * 返回值：无。
 */
data class PaymentTransactionPrepayData(
    val wechat: PaymentTransactionWechatPrepayData?,
)
