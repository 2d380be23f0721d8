/*
 * One settings row holds a UserInfo2 type, left title, right text, on state and whether the right
 * side is a switch.
 */
package app.model2

import enums.UserInfo2

data class NotificationSettingsItemOBO(
    val type: UserInfo2,
    val leftTitle: String,
    val rightText: String,
    val isOn: Boolean,
    val rightIsSwitch: Boolean,
)
