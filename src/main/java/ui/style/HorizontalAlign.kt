package ui.style

/**
 * Horizontal alignment of a positioned item against its parent or anchor.
 */
enum class HorizontalAlign {
    Left,
    Center,
    Right
}
