package enums

enum class AudioMode {
    ALARM,
    BACKGROUND,
    FOREGROUND
}
