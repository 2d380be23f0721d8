package enums

enum class NotificationType {
    NOTIFICATION
}
