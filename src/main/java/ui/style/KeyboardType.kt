package ui.style

/**
 * Keyboard a text input asks for.
 */
enum class KeyboardType {
    Default,
    PhoneNumber
}
