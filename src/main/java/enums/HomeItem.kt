package enums

enum class HomeItem {
    ADDRESS,
    FEEDBACK,
    PERSONAL,
    SAFE_WATCH,
    SMALL_REPORT
}
