package enums

enum class MessageStatus(val value: Int) {
    DONE(1),
    UNDONE(0);
}
