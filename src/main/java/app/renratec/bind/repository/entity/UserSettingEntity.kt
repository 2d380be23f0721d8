/*
 * Holds a settings record that is read from or written to JSON, with Moshi converting between the
 * two. Almost every field is an Int?. Two fields are Boolean? and the rest are String?. No field
 * carries logic or validation, so the class is plain data whose meaning comes from the code that
 * reads it.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonClass

/**
 * Moshi's code generator builds the adapter for this class at compile time. Every property is
 * nullable and defaults to null. So a JSON object that omits a key, or sends it as null, still
 * parses and leaves that property null. A null here therefore means the value was absent, which is
 * distinct from 0 or false.
 */
@JsonClass(generateAdapter = true)
data class UserSettingEntity(
    val accurateStatus: Int? = null,
    val androidMiniReport: Int? = null,
    val anniversaryDayNotice: Int? = null,
    val anniversarySplashShow: Int? = null,
    val appLocationLevel: Int? = null,
    val batteryOptimizeStatus: Int? = null,
    val bindAgree: Int? = null,
    val challengeStatus: Boolean? = null,
    val enableLog: Int? = null,
    val floatingWindowStatus: Int? = null,
    val accessibilityStatus: Int? = null,
    val id: Int? = null,
    val imChangeBackground: Int? = null,
    val imMsgBackgroundUrl: String? = null,
    val imMsgBackgroundZipUrl: String? = null,
    val imMsgBubbleColor: String? = null,
    val imMsgColor: String? = null,
    val imBackgroundSelectedId: Int? = null,
    val chatAppearance: Int? = null,
    val inputSwitch: Int? = null,
    val language: String? = null,
    val isActivitiesEnabled: Int? = null,
    val isAnniversary: Boolean? = null,
    val isPowerSaveMode: Int? = null,
    val liveActivityShow: Int? = null,
    val liveUpdateStatus: Int? = null,
    val locationSensitivity: Int? = null,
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
    val anniversaryDate: String? = null,
    val hasPassword: Int? = null,
    val autoVoipWakeMode: Int? = null,
    val sleepModeStatus: Int? = null,
    val sportStatus: Int? = null,
    val status: Int? = null,
    val systemLocationStatus: Int? = null,
    val taskLockStatus: Int? = null,
    val tripNotice: Int? = null,
    val uid: Int? = null,
    val wifiStatus: Int? = null,
    val operatingEnvironment: Int? = null,
    val actionStatus: Int? = null,
    val usageAccess: Int? = null,
    val backgroundRestrictedStatus: Int? = null,
)
