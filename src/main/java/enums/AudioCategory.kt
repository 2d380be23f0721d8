package enums

enum class AudioCategory {
    CLEAR,
    DEFAULT,
    DUCK,
    RECEIVER,
    SPEAKER,
    VOICE
}
