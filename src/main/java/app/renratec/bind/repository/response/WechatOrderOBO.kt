/*
 * Eight non-null string properties. The @Json names map JSON keys appid, packageVal and timestamp
 * onto appId, packageValue and timeStamp, while the other five keys match their property names.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WechatOrderOBO(
    @Json(name = "appid")
    val appId: String,
    @Json(name = "partnerId")
    val partnerId: String,
    @Json(name = "prepayId")
    val prepayId: String,
    @Json(name = "packageVal")
    val packageValue: String,
    @Json(name = "nonceStr")
    val nonceStr: String,
    @Json(name = "timestamp")
    val timeStamp: String,
    @Json(name = "sign")
    val sign: String,
    @Json(name = "outTradeNo")
    val outTradeNo: String
)
