package enums

enum class MessageSendStatus(val value: Int) {
    FAIL(2),
    SENDING(0),
    SUCCESS(1);
}
