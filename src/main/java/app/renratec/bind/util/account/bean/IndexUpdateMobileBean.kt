/*
 * Holds a phone's status as read from JSON, with all seven fields nullable and defaulting to null,
 * and turns the numeric codes into display values. The network code selects a label, an icon or a
 * string resource. lastPhoneStatusTime is compared with ServerTime.now() to build relative-time
 * labels, and the screen-lock code decides their wording. Several outputs hide the real value
 * behind ✱ unless the user is VIP, a flag that comes from the caller or from UserManager.
 */
package app.renratec.bind.util.account.bean

import android.content.Context
import app.renratec.bind.R
import app.renratec.bind.app.App
import com.squareup.moshi.JsonClass
import time.ServerTime
import user.UserManager

/** 手机状态数据。 */
@JsonClass(generateAdapter = true)
data class IndexUpdateMobileBean(
    val isScreenLock: Int? = null,
    val lastPhoneStatusTime: Long? = null,
    val battery: Int? = null,
    val isCharging: Int? = null,
    val network: Int? = null,
    val ssid: String? = null,
    val timestamp: Long? = null
) {
    /**
     * A missing battery reading shows as 50, so the percent texts print "50%" instead of failing
     * on null.
     */
    val batteryLevel: Int
        get() = battery ?: 50

    val batteryPercentText: String
        get() = "${batteryLevel}%"

    fun formatBatteryPercent(isVip: Boolean): String = if (isVip) "${batteryLevel}%" else "✱✱%"

    /**
     * Only code 1 counts as charging; null or any other code gives false.
     */
    fun isCharging(): Boolean = isCharging == 1

    /**
     * True only for code 0; null or any other code gives false. The status labels below change
     * their wording on this result.
     */
    fun isScreenLocked(): Boolean = isScreenLock == 0

    fun isWifiNetwork(): Boolean = network == 1

    /**
     * A null battery counts as not low; 19 is low and 20 is not.
     */
    fun isLowBattery(): Boolean = battery != null && battery < 20

    /**
     * When haveLover is false, the Wi-Fi icon is returned whatever the network code.
     */
    fun getNetworkIconRes(haveLover: Boolean): Int = if (haveLover) {
        if (isWifiNetwork()) R.drawable.ic_home_title_net_wifi else R.drawable.ic_home_title_net_cellular
    } else {
        R.drawable.ic_home_title_net_wifi
    }

    /**
     * Code 1 gives the SSID, or "WiFi" when the SSID is null or empty, but non-VIP users get
     * "会员可见" in its place. Codes 2 to 8 map to fixed labels, and any other code, null included,
     * falls to "未知" like code 6. The VIP flag is read from UserManager on each call.
     */
    fun getNetworkTypeName(): String {
        return when {
            network == 1 -> {
                val name = if (ssid.isNullOrEmpty()) "WiFi" else ssid
                if (UserManager.instance.get().vipState.invoke()) name else "会员可见"
            }

            network == 2 -> "2G"
            network == 3 -> "3G"
            network == 4 -> "4G"
            network == 5 -> "5G"
            network == 6 -> "未知"
            network == 7 -> "无网络"
            network == 8 -> "以太网"
            else -> "未知"
        }
    }

    /**
     * Returns either a String or an Int string-resource id, so callers must check the type before
     * showing it. When haveLover is false, only a placeholder resource chosen by isVip is
     * returned. On Wi-Fi, an empty SSID shows "WiFi" even to non-VIP users, while a named SSID is
     * hidden from them.
     */
    fun getNetworkDisplayValue(isVip: Boolean, haveLover: Boolean): Any {
        if (!haveLover) {
            return if (isVip) R.string.home_page_net_empty_placeholder else R.string.home_page_net_no_vip_placeholder
        }
        return when {
            network == 1 -> {
                when {
                    ssid.isNullOrEmpty() -> "WiFi"
                    isVip -> ssid
                    else -> R.string.home_page_net_no_vip_placeholder
                }
            }
            network == 2 -> "2G"
            network == 3 -> "3G"
            network == 4 -> "4G"
            network == 5 -> "5G"
            network == 6 -> R.string.common_unknown
            network == 7 -> R.string.common_no_network
            network == 8 -> R.string.common_ethernet
            else -> R.string.common_unknown
        }
    }

    /**
     * Builds prefix + value + unit + suffix from the age of lastPhoneStatusTime. An age under 60
     * seconds, including a negative age when the stored time is ahead, reads as 1 minute with
     * common_in, whatever the lock state. Older ages use whole minutes, hours or days by integer
     * division, so 5400 seconds gives 5400/60/60 = 1 hour. Past the first minute, a locked screen
     * puts common_using before the value; otherwise common_before follows it. A missing or
     * non-positive time reads as 1 minute with common_before.
     */
    fun getStatusLabel(): String {
        val resources = App.instance.resources
        val statusTime = lastPhoneStatusTime
        val timeValue: String
        val timeUnit: String
        val suffix: String
        val prefix: String

        if (statusTime != null && statusTime > 0L) {
            val diffSeconds = (ServerTime.now() - statusTime) / 1000
            if (diffSeconds < 60) {
                timeValue = "1"
                timeUnit = resources.getString(R.string.common_minute)
                prefix = ""
                suffix = resources.getString(R.string.common_in)
            } else {
                when {
                    diffSeconds < 3600 -> {
                        timeValue = (diffSeconds / 60).toString()
                        timeUnit = resources.getString(R.string.common_minute)
                    }
                    diffSeconds < 86400 -> {
                        timeValue = (diffSeconds / 60 / 60).toString()
                        timeUnit = resources.getString(R.string.common_hour)
                    }
                    else -> {
                        timeValue = (diffSeconds / 60 / 60 / 24).toString()
                        timeUnit = resources.getString(R.string.common_day)
                    }
                }
                if (isScreenLocked()) {
                    prefix = resources.getString(R.string.common_using)
                    suffix = ""
                } else {
                    prefix = ""
                    suffix = resources.getString(R.string.common_before)
                }
            }
        } else {
            timeValue = "1"
            timeUnit = resources.getString(R.string.common_minute)
            prefix = ""
            suffix = resources.getString(R.string.common_before)
        }

        // Non-VIP users see ✱ in place of the number, while the unit and wording stay visible.
        val isVipUser = UserManager.instance.get().vipState.value
        val middleValue = if (isVipUser) timeValue else "✱"
        return prefix + middleValue + timeUnit + suffix
    }

    /**
     * Follows the same rules as getStatusLabel, but the VIP flag and the resources come from the
     * caller instead of UserManager and App.instance.
     */
    fun buildStatusLabel(isVip: Boolean, context: Context): String {
        val resources = context.resources
        val statusTime = lastPhoneStatusTime
        val timeValue: String
        val timeUnit: String
        val suffix: String
        val prefix: String

        if (statusTime != null && statusTime > 0L) {
            val diffSeconds = (ServerTime.now() - statusTime) / 1000
            if (diffSeconds < 60) {
                timeValue = "1"
                timeUnit = resources.getString(R.string.common_minute)
                prefix = ""
                suffix = resources.getString(R.string.common_in)
            } else {
                when {
                    diffSeconds < 3600 -> {
                        timeValue = (diffSeconds / 60).toString()
                        timeUnit = resources.getString(R.string.common_minute)
                    }
                    diffSeconds < 86400 -> {
                        timeValue = (diffSeconds / 60 / 60).toString()
                        timeUnit = resources.getString(R.string.common_hour)
                    }
                    else -> {
                        timeValue = (diffSeconds / 60 / 60 / 24).toString()
                        timeUnit = resources.getString(R.string.common_day)
                    }
                }
                if (isScreenLocked()) {
                    prefix = resources.getString(R.string.common_using)
                    suffix = ""
                } else {
                    prefix = ""
                    suffix = resources.getString(R.string.common_before)
                }
            }
        } else {
            timeValue = "1"
            timeUnit = resources.getString(R.string.common_minute)
            prefix = ""
            suffix = resources.getString(R.string.common_before)
        }

        val middleValue = if (isVip) timeValue else "✱"
        return prefix + middleValue + timeUnit + suffix
    }

    /**
     * Differs from getStatusLabel in three ways. Under 60 seconds it gives "1" with the minute
     * unit and no common_in. A missing time gives "1" with an empty unit. The prefix and suffix
     * always come from the safety_check strings chosen by isScreenLocked, whatever the age.
     */
    fun getStatusSummary(): String {
        val resources = App.instance.resources
        val statusTime = lastPhoneStatusTime
        val timeValue: String
        val timeUnit: String

        if (statusTime != null && statusTime > 0L) {
            val diffSeconds = (ServerTime.now() - statusTime) / 1000
            when {
                diffSeconds < 60 -> {
                    timeValue = "1"
                    timeUnit = resources.getString(R.string.common_minute)
                }
                diffSeconds < 3600 -> {
                    timeValue = (diffSeconds / 60).toString()
                    timeUnit = resources.getString(R.string.common_minute)
                }
                diffSeconds < 86400 -> {
                    timeValue = (diffSeconds / 60 / 60).toString()
                    timeUnit = resources.getString(R.string.common_hour)
                }
                else -> {
                    timeValue = (diffSeconds / 60 / 60 / 24).toString()
                    timeUnit = resources.getString(R.string.common_day)
                }
            }
        } else {
            timeValue = "1"
            timeUnit = ""
        }

        val prefix = if (isScreenLocked()) {
            resources.getString(R.string.safety_check_float_phone_using_prefix)
        } else {
            resources.getString(R.string.safety_check_float_phone_used_prefix)
        }
        val suffix = if (isScreenLocked()) {
            resources.getString(R.string.safety_check_float_phone_using_suffix)
        } else {
            resources.getString(R.string.safety_check_float_phone_used_suffix)
        }

        val isVipUser = UserManager.instance.get().vipState.value
        // Non-VIP users see ✱✱ instead of the number.
        val middleValue = if (isVipUser) timeValue else "✱✱"
        return prefix + middleValue + timeUnit + suffix
    }
}
