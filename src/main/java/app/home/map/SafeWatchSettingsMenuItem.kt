/*
 * Data for one settings menu row: its type, its title and right-side switch, text or icon values,
 * which default to off or empty.
 */
package app.home.map

import enums.SettingsItemType

data class SafeWatchSettingsMenuItem(
    val itemType: SettingsItemType,
    val title: String,
    val rightIsSwitch: Boolean = false,
    val isOn: Boolean = false,
    val rightText: String = "",
    val rightIcon: String = "",
    val rightIconIsEmoji: Boolean = false,
)
