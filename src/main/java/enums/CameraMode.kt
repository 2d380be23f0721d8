package enums

enum class CameraMode {
    BOTH_CENTER,
    PARTNER,
    SELF
}
