package app.model

/**
 * All fields are required; colors and the background path are passed as strings.
 */
data class ChatThemeUpdate(
    val bgPath: String,
    val selfBubbleColor: String,
    val selfTextColor: String,
    val partnerBubbleColor: String,
    val partnerTextColor: String,
    val chatAppearance: Int,
)
