/*
 * Request body for a sliding captcha check. Moshi maps the camel-case properties to snake_case
 * JSON keys such as lot_number and pass_token, and platform defaults to "android" when not given.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptchaSendSlidingVerifyBean(
    val platform: String? = "android",
    @Json(name = "lot_number")
    val lotNumber: String,
    @Json(name = "captcha_output")
    val captchaOutput: String,
    @Json(name = "pass_token")
    val passToken: String,
    @Json(name = "gen_time")
    val genTime: String
)
