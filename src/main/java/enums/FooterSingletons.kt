package enums

enum class FooterSingletons {
    EMOJI,
    KEYBOARD,
    NONE
}
