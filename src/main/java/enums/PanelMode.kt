package enums

enum class PanelMode {
    EMOJI,
    KEYBOARD,
    NONE
}
