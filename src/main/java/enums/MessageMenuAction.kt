package enums

enum class MessageMenuAction {
    COPY,
    RECALL,
    VOICE_MODE
}
