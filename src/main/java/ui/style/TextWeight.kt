package ui.style

/**
 * Text weight of a stroke text.
 */
enum class TextWeight {
    Normal,
    Bold
}
