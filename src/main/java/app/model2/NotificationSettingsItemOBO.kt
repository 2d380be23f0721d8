package app.model2

import enums.NotificationSettingsType

/**
 * rightIsSwitch picks a switch or rightText on the right; isOn matters only for switches.
 */
data class NotificationSettingsItemOBO(
    val type: NotificationSettingsType,
    val leftTitle: String,
    val rightText: String,
    val isOn: Boolean,
    val rightIsSwitch: Boolean,
)
