package flow

enum class TriggerType {
    BATTERY_LEVEL_STATUS,
    CHARGING_STATUS,
    NETWORK_STATUS,
    SCREEN_UNLOCK_STATUS
}
