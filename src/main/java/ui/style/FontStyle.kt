package ui.style

/**
 * Slant of the kit's text views; [value] is the Compose font style.
 */
enum class FontStyle(val value: androidx.compose.ui.text.font.FontStyle) {
    Normal(androidx.compose.ui.text.font.FontStyle.Normal),
    Italic(androidx.compose.ui.text.font.FontStyle.Italic)
}
