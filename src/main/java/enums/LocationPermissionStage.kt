package enums

enum class LocationPermissionStage {
    BACKGROUND_COMPLETE,
    FOREGROUND_COMPLETE,
    FOREGROUND_PARTIAL,
    NONE
}
