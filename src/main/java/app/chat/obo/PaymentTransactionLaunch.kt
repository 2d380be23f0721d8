package app.chat.obo

/**
 * 功能：表示微信支付拉起流程。
 * 参数：
 * success：微信 SDK 是否接受本次支付请求。
 * toast：微信支付启动校验异常时返回的文本反馈。
 * 返回值：无。
 */
data class PaymentTransactionLaunch(
    val success: Boolean,
    val toast: String,
)
