package enums

enum class CameraMode2 {
    CONCURRENT,
    SINGLE_SWITCHING
}
