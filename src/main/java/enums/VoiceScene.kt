package enums

enum class VoiceScene {
    APP_FOREGROUND_RECOVER,
    INCOMING_CALL,
    PAGE_HIDE,
    SWITCH_TO_FULL,
    SWITCH_TO_MINI
}
