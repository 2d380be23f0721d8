package enums

enum class InputMode {
    EMOJI,
    NONE,
    PHONE_CODE_INPUT,
    PHONE_INPUT
}
