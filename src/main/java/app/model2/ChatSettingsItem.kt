package app.model2

import enums.MenuAction

/**
 * One settings row. The title is held as a String, and a flag marks the VIP indicator.
 */
data class ChatSettingsItem(
    val action: MenuAction,
    val titleRes: String,
    val showVipFlag: Boolean,
)
