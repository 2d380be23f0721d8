package ui.style

/**
 * Line drawn with a text; [value] is the Compose decoration.
 */
enum class TextDecoration(val value: androidx.compose.ui.text.style.TextDecoration) {
    Underline(androidx.compose.ui.text.style.TextDecoration.Underline)
}
