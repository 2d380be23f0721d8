/*
 * Models an error reply: a code, an ErrorEnum read from key errorEnum, a message read from key
 * msg, and nested description details.
 */
package app.renratec.bind.exchange.aliyun.ibo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import v8.ErrorEnum

@JsonClass(generateAdapter = true)
data class AliyunAuthStartCaptchaErrorIBO(
    @Json(name = "code")
    val code: String?,
    val errorEnum: ErrorEnum?,
    /**
     * 错误详细信息
     */
    @Json(name = "msg")
    val detailMessage: String?,

    @Json(name = "desc")
    val desc: AliyunAuthStartCaptchaErrorDesc?
)
