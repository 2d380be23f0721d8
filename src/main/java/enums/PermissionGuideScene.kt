package enums

enum class PermissionGuideScene {
    ACCESSIBILITY,
    KEEP_ALIVE,
    NOTICE,
    POSITION
}
