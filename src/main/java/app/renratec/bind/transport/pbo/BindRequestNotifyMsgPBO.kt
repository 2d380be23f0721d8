package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonClass

/**
 * BindRequestNotify 的 data 体
 */
@JsonClass(generateAdapter = true)
data class BindRequestNotifyMsgPBO(
    val nickname: String?,
    val phone: String?,
    val zone: String?,
    val bindCode: String?
)
