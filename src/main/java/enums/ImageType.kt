package enums

enum class ImageType {
    CHAT_IMAGE,
    CHAT_VOICE,
    COMMON_IMAGE
}
