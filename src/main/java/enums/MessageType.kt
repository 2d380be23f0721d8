package enums

enum class MessageType(val value: Int) {
    IMAGE(2),
    TEXT(1);
}
