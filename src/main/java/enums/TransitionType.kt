package enums

enum class TransitionType {
    FADE
}
