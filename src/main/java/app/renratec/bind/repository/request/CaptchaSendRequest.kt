/*
 * Captcha request body: usage and phone are required, zone defaults to "86", and slidingVerify
 * defaults to null.
 */
package app.renratec.bind.repository.request

import app.renratec.bind.exchange.aliyun.ibo.AliyunAuthStartCaptchaResultIBO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CaptchaSendRequest(
    var usage: String,
    var zone: String = "86",
    var phone: String,
    var slidingVerify: AliyunAuthStartCaptchaResultIBO? = null,
)
