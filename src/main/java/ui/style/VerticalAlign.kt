package ui.style

/**
 * Vertical alignment of a positioned item against its parent or anchor.
 */
enum class VerticalAlign {
    Top,
    Center,
    Bottom
}
