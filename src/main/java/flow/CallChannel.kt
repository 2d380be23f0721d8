package flow

enum class CallChannel {
    BACKGROUND_LIFECYCLE,
    CHAT,
    DISCONNECT_REMINDER,
    LOCAL,
    REMOTE,
    SAFE_WATCH,
    VOICE_CALL
}
