package enums

enum class PermissionGuideType {
    ACCESSIBILITY,
    FLOAT_WINDOW,
    KEEP_ALIVE,
    LOCATION,
    NOTIFICATION
}
