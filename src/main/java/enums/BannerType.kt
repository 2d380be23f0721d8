package enums

enum class BannerType {
    CALL,
    NONE
}
