package enums

enum class CameraType {
    CAMERA_TYPE_01,
    DUAL,
    FRONT
}
