package enums

enum class ActivityAlertsItemType {
    BATTERY_NOTICE,
    NO_PLAYING_NOTICE,
    TRIP_NOTICE,
    UNLOCK_NOTICE,
    WAKE_UP_NOTICE,
    WIFI_NOTICE
}
