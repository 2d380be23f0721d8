package enums

enum class FileType {
    AVATAR,
    BACKGROUND,
    CHAT_IMAGE,
    CHAT_VIDEO,
    CHAT_VOICE,
    FEEDBACK,
    LOG
}
