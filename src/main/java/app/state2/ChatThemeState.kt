/*
 * Immutable chat look settings: an appearance code, a background path and version, and bubble and
 * text color keys for each side.
 */
package app.state2

import ui.style.ChatAppearance

/**
 * Defaults use the Light appearance's value and fixed color key strings, and copy changes single
 * fields.
 */
data class ChatThemeState(
    val chatAppearance: Int = ChatAppearance.Light.value,
    val bgPath: String = "",
    val preparedBgVersion: Int = 0,
    val selfBubbleColor: String = "chatMessage_bubble_lightBlue",
    val selfTextColor: String = "global_color_black_100",
    val partnerBubbleColor: String = "chatpage_bubble_fill_grey",
    val partnerTextColor: String = "global_color_black_100"
)
