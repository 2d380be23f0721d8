package enums

enum class PageType2 {
    BASE_HTTP_URL,
    BASE_URL,
    CHAT_STATIC_DOMAIN,
    STATIC_DOMAIN,
    USER_STATIC_DOMAIN
}
