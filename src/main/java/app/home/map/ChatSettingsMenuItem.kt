/*
 * Describes one chat settings row: its action and the strings it displays.
 */
package app.home.map

import enums.MenuAction

data class ChatSettingsMenuItem(
    val action: MenuAction,
    val leftIcon: String,
    val title: String,
    val rightIcon: String,
    val rightText: String,
    val rightTextColor: String
)
