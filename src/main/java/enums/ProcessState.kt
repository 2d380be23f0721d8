package enums

enum class ProcessState {
    BACKGROUND,
    FOREGROUND,
    UNKNOWN
}
