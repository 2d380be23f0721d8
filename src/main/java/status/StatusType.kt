package status

/** The phone states that the status timers read and report (query.ScreenQuery.type). */
enum class StatusType {
    SCREEN_UNLOCK_STATUS,
    BATTERY_LEVEL_STATUS,
    CHARGING_STATUS,
    POWER_SAVE_MODE_STATUS,
    NETWORK_WIFI_SWITCH_STATUS,
}
