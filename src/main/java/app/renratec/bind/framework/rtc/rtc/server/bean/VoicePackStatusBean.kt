package app.renratec.bind.framework.rtc.rtc.server.bean

import com.squareup.moshi.JsonClass

/**
 * 语音包充值状态
 */
@JsonClass(generateAdapter = true)
internal data class VoicePackStatusBean(
    //表示总充值分钟
    val total: Int? = 0,
    //表示已使用分钟
    val beenUsed: Int? = 0,
    //表示剩余多少分钟
    val remaining: Int? = 0,
    // 表示是否应该挂断
    val shouldStop: Boolean? = false,
    // 表示对方剩余的语音数据
    val otherSide: OtherSideVoicePackStatusBean? = null
)
