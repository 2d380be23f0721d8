/*
 * Holds a user's notice switches, time limits and sleep and wakeup times, with every field
 * nullable so a partial JSON payload still builds an object. The is… helpers turn raw values into
 * booleans: an Int switch counts as on only when it equals 1, and a Vip flag only when it is true,
 * so null always reads as off.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true has Moshi use UserInfoBeanMiniReportJsonAdapter; every constructor
 * parameter defaults to null, and that adapter relies on this when keys are missing.
 */
@JsonClass(generateAdapter = true)
data class UserInfoBeanMiniReport(
    var batteryNotice: Int? = null,     // 低电量提醒 0关闭 1开启
    val batteryNoticeVip: Boolean? = null,
    var tripNotice: Int? = null,        // 0关闭 1开启
    val tripNoticeVip: Boolean? = null,
    val createTime: Long? = null,
    val challengeStatus: Int? = null,
    val id: Int? = null,
    val inSleepTime: Boolean? = null,   // 是否处于睡眠时间段
    var longTimeLimit: Int? = null,
    var nightPlayNotice: Int? = null,   // 未睡提醒 0关闭 1开启
    val nightPlayNoticeVip: Boolean? = null,
    var sleepTime: String? = null,
    val status: Int? = null,
    var totalTimeLimit: Int? = null,
    val uid: Int? = null,
    var unlockLimit: Int? = null,
    var unlockNotice: Int? = null,      // 连续解锁 0关闭 1开启
    val unlockNoticeVip: Boolean? = null,
    val updateTime: Long? = null,
    var wakeupNotice: Int? = null,      // 起床提醒 0关闭 1开启
    val wakeupNoticeVip: Boolean? = null,
    var wakeupTime: String? = null,
    var wifiNotice: Int? = null,        // WiFi提醒 0关闭 1开启
    val wifiNoticeVip: Boolean? = null
) {
    /**
     * Switches use 0 for off and 1 for on; any other value reads as off here, so batteryNotice = 2
     * or null both give false.
     */
    fun isBatteryNotice() = batteryNotice == 1
    /**
     * Vip flags are nullable Booleans, and null counts as false here just as false does.
     */
    fun isBatteryNoticeVip() = batteryNoticeVip == true
    fun isTripNotice() = tripNotice == 1
    fun isTripNoticeVip() = tripNoticeVip == true
    fun isNightPlayNotice() = nightPlayNotice == 1
    fun isNightPlayNoticeVip() = nightPlayNoticeVip == true
    fun isUnlockNotice() = unlockNotice == 1
    fun isUnlockNoticeVip() = unlockNoticeVip == true
    fun isWakeupNotice() = wakeupNotice == 1
    fun isWakeupNoticeVip() = wakeupNoticeVip == true
    fun isWifiNotice() = wifiNotice == 1
    fun isWifiNoticeVip() = wifiNoticeVip == true
}
