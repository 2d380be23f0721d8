/*
 * Holds four required strings bound to snake_case JSON keys, and its adapter rejects the object if
 * any key is absent or null.
 */
package app.renratec.bind.exchange.aliyun.ibo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliyunAuthStartCaptchaResultIBO(
    // 二次验证数据：lot_number, captcha_output, pass_token, gen_time
    @Json(name = "lot_number")
    var lotNumber: String,
    @Json(name = "captcha_output")
    var captchaOutput: String,
    @Json(name = "pass_token")
    var passToken: String,
    @Json(name = "gen_time")
    var genTime: String,
)
