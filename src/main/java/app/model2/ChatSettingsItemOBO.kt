package app.model2

import enums.ChatSettingsAction

/**
 * One settings row. The title is held as a String, and a flag marks the VIP indicator.
 */
data class ChatSettingsItemOBO(
    val action: ChatSettingsAction,
    val titleRes: String,
    val showVipFlag: Boolean,
)
