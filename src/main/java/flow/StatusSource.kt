package flow

enum class StatusSource {
    BROADCAST_RECEIVER,
    STATUS_CHECKER
}
