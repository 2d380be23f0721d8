package enums

enum class MessageAction {
    COPY,
    RECALL,
    VOICE_MODE
}
