package enums

enum class HomeItemClick {
    CHAT,
    DAILY_REPORT,
    FOOTPRINT,
    MAP_CAMERA_CHANGE,
    WEATHER
}
