/*
 * Holds ten integer switches for a small report, five plain and five VIP, which
 * SmallReportConfigInfoJsonAdapter fills from JSON; each isXxxOn method turns one switch into a
 * Boolean.
 */
package app.renratec.bind.module.small_report.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmallReportConfigInfo(
    var phoneStatus: Int = 0,
    var batteryStatus:Int = 0,
    var wifiStatus:Int = 0,
    var wakeupStatus:Int = 0,
    var noPlayingStatus:Int = 0,
    // vip
    val phoneStatusVip:Int = 1,
    val batteryStatusVip:Int = 1,
    val wifiStatusVip:Int = 1,
    val wakeupStatusVip:Int = 1,
    val noPlayingStatusVip:Int = 1,

) {
    /**
     * Only exactly 1 counts as on, so 0, 2 or a negative value all read as off.
     */
    fun isPhoneStatusOn(): Boolean {
        return phoneStatus == 1
    }
    fun isBatteryStatusOn(): Boolean {
        return batteryStatus == 1
    }
    fun isWifiStatusOn(): Boolean {
        return wifiStatus == 1
    }
    fun isWakeupStatusOn(): Boolean {
        return wakeupStatus == 1
    }
    fun isNoPlayingStatusOn(): Boolean {
        return noPlayingStatus == 1
    }

    // vip
    fun isPhoneStatusVipOn(): Boolean {
        // The VIP switches default to 1, so a config without them reads as on, unlike the plain
        // switches, which default to 0 and read as off.
        return phoneStatusVip == 1
    }
    fun isBatteryStatusVipOn(): Boolean {
        return batteryStatusVip == 1
    }
    fun isWifiStatusVipOn(): Boolean {
        return wifiStatusVip == 1
    }
    fun isWakeupStatusVipOn(): Boolean {
        return wakeupStatusVip == 1
    }
    fun isNoPlayingStatusVipOn(): Boolean {
        return noPlayingStatusVip == 1
    }

}
