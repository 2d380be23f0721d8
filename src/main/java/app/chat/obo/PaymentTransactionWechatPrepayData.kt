/*
 * Holds the prepay parameters the WeChat payment SDK needs, and builds them one to one from the
 * payment repository's WechatOrderOBO order bean.
 */
package app.chat.obo

import app.renratec.bind.repository.response.WechatOrderOBO

/**
 * 功能：表示微信支付 SDK 拉起所需的预支付参数。
 * 参数：
 * appId：应用ID。
 * partnerId：商户ID。
 * prepayId：预支付交易会话ID。
 * packageValue：扩展字段。
 * nonceStr：随机字符串。
 * timeStamp：时间戳。
 * outTradeNo：商户订单号。
 * sign：签名值。
 * 返回值：无。
 */
data class PaymentTransactionWechatPrepayData(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val outTradeNo: String,
    val sign: String,
) {
    /**
     * The factory sits in the companion so page-layer code can turn a repository order into prepay
     * data without a separate mapper class.
     */
    companion object {
        /**
         * 功能：把支付仓库返回的微信订单 Bean 转成页面层预支付数据。
         * 参数：
         * bean：微信订单支付参数。
         * 返回值：返回当前页面链路使用的预支付数据。
         */
        fun fromOrder(bean: WechatOrderOBO): PaymentTransactionWechatPrepayData {
            // Each field passes through unchanged by name, with no validation or conversion, so
            // timeStamp stays a String just as the bean holds it.
            return PaymentTransactionWechatPrepayData(
                appId = bean.appId,
                partnerId = bean.partnerId,
                prepayId = bean.prepayId,
                packageValue = bean.packageValue,
                nonceStr = bean.nonceStr,
                timeStamp = bean.timeStamp,
                outTradeNo = bean.outTradeNo,
                sign = bean.sign,
            )
        }
    }
}
