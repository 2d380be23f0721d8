package flow

enum class BannerMode {
    NONE,
    PERSISTENT,
    TEMPORARY
}
