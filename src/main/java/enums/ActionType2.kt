package enums

enum class ActionType2 {
    ACCEPT,
    CANCEL,
    HANG_UP,
    REFUSE,
    TOGGLE_MICROPHONE,
    TOGGLE_SPEAKER
}
