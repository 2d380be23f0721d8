package app.model2

/**
 * Separate self and partner items let each side carry its own text and bubble colors.
 */
data class ChatThemeLoad(
    val bgURL: String,
    val bgPath: String,
    val chatAppearance: Int,
    val selfItem: ChatThemeItem,
    val partnerItem: ChatThemeItem,
)
