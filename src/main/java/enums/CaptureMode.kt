package enums

enum class CaptureMode {
    SEQUENTIAL,
    SIMULTANEOUS
}
