/*
 * Holds a list of settings rows and two guide URL strings; with no arguments the list and both
 * strings are empty.
 */
package app.model2

data class NotificationSettingsLoadOBO(
    val itemList: List<NotificationSettingsItemOBO> = emptyList(),
    val iosVibrationGuideUrl: String = "",
    val iosVoiceBroadcastGuideUrl: String = "",
)
