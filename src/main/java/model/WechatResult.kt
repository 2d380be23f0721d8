package model

/**
 * Outcome of reading the WeChat profile: on success the avatar and name, on failure the text to
 * show.
 */
data class WechatResult(
    val success: Boolean,
    val message: String,
    val avatar: String,
    val nickname: String,
)
