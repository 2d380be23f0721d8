package enums

enum class CallStatus {
    CALLING,
    INVITE,
    NONE,
    WAITING
}
