package app.renratec.bind.framework.message.bean

import com.squareup.moshi.JsonClass

/**
 * 服务端的 RTC 消息
 */
@JsonClass(generateAdapter = true)
class ServerRtcMsgBean(
    val data: String? = "",
)
