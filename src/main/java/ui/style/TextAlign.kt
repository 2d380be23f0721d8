package ui.style

/**
 * Alignment of the lines of a text view; [value] is the Compose text alignment.
 */
enum class TextAlign(val value: androidx.compose.ui.text.style.TextAlign) {
    Left(androidx.compose.ui.text.style.TextAlign.Left),
    Start(androidx.compose.ui.text.style.TextAlign.Start),
    Center(androidx.compose.ui.text.style.TextAlign.Center),
    Right(androidx.compose.ui.text.style.TextAlign.Right)
}
