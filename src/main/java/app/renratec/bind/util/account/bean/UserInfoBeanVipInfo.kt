/*
 * Holds the voice package balance, in seconds, from user info, with a helper that gives whole
 * minutes.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

/**
 * 用户信息中的VIP信息
 */
@JsonClass(generateAdapter = true)
data class UserInfoBeanVipInfo(
    val voicePackageBalance: Long? = null, // 语音包余额（秒）
) {
    /**
     * 语音包余额转为分钟，格式化为字符串
     */
    fun formatVoicePackageMinutes(): String {
        // Integer division truncates, so 125 seconds gives "2".
        return if (voicePackageBalance != null) {
            (voicePackageBalance / 60).toString()
        } else {
            "0"
        }
    }
}
