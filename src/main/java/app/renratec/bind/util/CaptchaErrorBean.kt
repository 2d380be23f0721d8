/*
 * Holds the code, msg and nested desc of a captcha error, each optional, as Moshi-mapped JSON
 * fields.
 */
package app.renratec.bind.util

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptchaErrorBean(
    @Json(name = "code") val code: String?,
    @Json(name = "msg") val msg: String?,
    @Json(name = "desc") val desc: CaptchaErrorDescBean?
)
