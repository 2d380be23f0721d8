package app.ibo

/**
 * 当前支付动作的终端支付参数
 *
 * @property paymentMethodName 当前支付方式名称
 * @property appId 应用 ID
 * @property partnerId 商户号
 * @property prepayId 预支付 ID
 * @property packageValue package 值
 * @property nonceStr 随机串
 * @property timeStamp 时间戳
 * @property sign 签名
 * @property tradeNo 交易号
 */
data class PaymentTransactionLaunchIBO(
    val paymentMethodName: String,
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String,
    val tradeNo: String,
)
