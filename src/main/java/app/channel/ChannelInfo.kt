package app.channel

/**
 * 渠道信息类，包含渠道值和额外信息。
 *
 * @property channel 渠道值
 * @property extraInfo 额外信息
 */
data class ChannelInfo(
    val channel: String,
    val extraInfo: Map<String, String>
)
