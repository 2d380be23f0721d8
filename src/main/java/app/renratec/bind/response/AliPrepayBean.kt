/*
 * Holds the trade number and the parameter string used to start an Alipay payment; both are
 * required.
 */
package app.renratec.bind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliPrepayBean(
    /**
     * 交易号
     */
    @Json(name = "outTradeNo")
    val outTradeNo: String,
    /**
     * 拉起支付宝所需的参数
     */
    @Json(name = "body")
    val body: String,
) {
    companion object
}
