package app.renratec.bind.framework.rtc.rtc.server.bean

import com.squareup.moshi.JsonClass

/**
 * 对方剩余的语音包数据
 */
@JsonClass(generateAdapter = true)
internal data class OtherSideVoicePackStatusBean(
    val total: Int? = 0,
    val beenUsed: Int? = 0,
    val remaining: Int? = 0
)
