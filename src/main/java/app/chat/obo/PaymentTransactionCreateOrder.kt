package app.chat.obo

/**
 * 功能：表示发起支付接口请求后的处理结果。
 * 参数：
 * success：是否成功拿到可继续支付的预支付数据。
 * toast：支付请求流程中的文本反馈。
 * prepayData：创建订单成功后返回的预支付数据。
 * 返回值：无。
 */
data class PaymentTransactionCreateOrder(
    val success: Boolean,
    val toast: String,
    val prepayData: PaymentTransactionPrepayData?,
)
