/*
 * Holds six independent notice toggle states plus banner image strings; there are no defaults, so
 * callers must supply every field.
 */
package app.model2

data class ActivityAlertsSettingsLoadOBO(
    val unlockNoticeChecked: Boolean,
    val batteryNoticeChecked: Boolean,
    val tripNoticeChecked: Boolean,
    val wifiNoticeChecked: Boolean,
    val wakeUpNoticeChecked: Boolean,
    val noPlayingNoticeChecked: Boolean,
    val bannerImages: List<String>
)
