package app.renratec.bind.business.ibo

/**
 * A chat theme to report for both sides of the pair: the shared background, each side's bubble and
 * text colours, the appearance, and what to run once the theme is stored (or found unchanged).
 */
data class ChatThemeReportIBO(
    val bgPath: String,
    val selfBubbleColor: String,
    val selfTextColor: String,
    val partnerBubbleColor: String,
    val partnerTextColor: String,
    val chatAppearance: Int,
    val callback: (suspend () -> Unit)?,
)
