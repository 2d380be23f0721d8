/*
 * Holds one settings record decoded from JSON by Moshi, made of integer status fields, two Boolean
 * fields, two Long fields and several String fields. Every property is read-only and nullable, and
 * all but backgroundRestrictedStatus default to null, so a key the payload leaves out reads as
 * null. To change a value, build a new instance, for example with the data class copy method.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator builds this class's JsonAdapter at compile time. A key absent from the
 * JSON takes its constructor default, so backgroundRestrictedStatus becomes 0 when missing but
 * null when the JSON holds an explicit null.
 */
@JsonClass(generateAdapter = true)
data class UserInfoBeanSetting(
    val accurateStatus: Int? = null,
    val androidMiniReport: Int? = null,
    val anniversaryDayNotice: Int? = null,
    val anniversarySplashShow: Int? = null,
    val appLocationLevel: Int? = null,
    val batteryOptimizeStatus: Int? = null,
    val bindAgree: Int? = null,
    val challengeStatus: Boolean? = null,
    val createTime: Long? = null,
    val enableLog: Int? = null,
    val floatingWindowStatus: Int? = null,
    val id: Int? = null,
    val imChangeBackground: Int? = null,
    val imMsgBackgroundUrl: String? = null,
    val imMsgBackgroundZipUrl: String? = null,
    val imMsgBubbleColor: String? = null,
    val imMsgColor: String? = null,
    val imBackgroundSelectedId: Int? = null,
    val inputSwitch: Int? = null,
    val isActivitiesEnabled: Int? = null,
    val isAnniversary: Boolean? = null,
    val isPowerSaveMode: Int? = null,
    val liveActivityShow: Int? = null,
    val liveUpdateStatus: Int? = null,
    val lockScreenShow: Int? = null,
    val lockScreenType: Int? = null,
    val meetStatus: Int? = null,
    val miniReportMapShow: Int? = null,
    val notifyStatus: Int? = null,
    val openPowerStatus: Int? = null,
    val openStartupStatus: Int? = null,
    val phoneSearch: Int? = null,
    val posNotice: Int? = null,
    val posPermit: Int? = null,
    val posSensitivity: Int? = null,
    val posStatus: Int? = null,
    val posTrace: Int? = null,
    val readSwitch: Int? = null,
    val sleepModeStatus: Int? = null,
    val sportStatus: Int? = null,
    val status: Int? = null,
    val systemLocationStatus: Int? = null,
    val taskLockStatus: Int? = null,
    val tripNotice: Int? = null,
    val uid: Int? = null,
    val updateTime: Long? = null,
    val wifiStatus: Int? = null,
    val operatingEnvironment: Int? = null,
    val actionStatus: Int? = null,
    val usageAccess: Int? = null,
    val accessibilityStatus: Int? = null,
    val backgroundRestrictedStatus: Int? = 0,
)
