/*
 * Holds the optional description, type and indexVersion strings that make up a captcha error's
 * desc object.
 */
package app.renratec.bind.util

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptchaErrorDescBean(
    @Json(name = "description") val description: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "indexVersion") val indexVersion: String?
)
