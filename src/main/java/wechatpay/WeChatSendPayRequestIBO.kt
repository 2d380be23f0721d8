package wechatpay

/**
 * 微信拉起支付
 */
data class WeChatSendPayRequestIBO(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String
)
