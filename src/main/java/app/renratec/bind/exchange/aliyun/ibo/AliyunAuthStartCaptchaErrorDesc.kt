/*
 * Carries three optional strings, each bound to the same-named JSON key, and is nested in the
 * error object's desc field.
 */
package app.renratec.bind.exchange.aliyun.ibo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AliyunAuthStartCaptchaErrorDesc(
    @Json(name = "description")
    val description: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "indexVersion")
    val indexVersion: String?
)
