package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  机器人消息体
 */
@JsonClass(generateAdapter = true)
data class RobotGuideSecondTermMessagesBean(
        @Json(name = "ts")
        val ts: Long? = 0L ,
        @Json(name = "content")
        val content: String?
)
