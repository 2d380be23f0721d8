package enums

enum class PermissionType {
    CAMERA,
    MICROPHONE,
    PHOTO_LIBRARY
}
