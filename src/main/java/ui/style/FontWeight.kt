package ui.style

/**
 * Text weight of the kit's text views; [value] is the Compose weight.
 */
enum class FontWeight(val value: androidx.compose.ui.text.font.FontWeight) {
    Normal(androidx.compose.ui.text.font.FontWeight.Normal),
    Bold(androidx.compose.ui.text.font.FontWeight.Bold)
}
