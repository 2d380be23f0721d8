package enums

enum class PermissionStatus {
    GRANTED,
    NEEDS_SETTINGS,
    REQUESTABLE,
    UNSUPPORTED
}
