package enums

enum class ReportEventType(val key: String) {
    ACCESSIBILITY_SERVICE_DISABLE("accessibility_service_disable"),
    ACCESSIBILITY_SERVICE_ENABLE("accessibility_service_enable"),
    APP_FROZEN("app_frozen"),
    CONTINUOUS_SCREEN_LOCK("continuous_screen_lock"),
    ENTER_BACKGROUND("enter_background"),
    IGNORING_BATTERY_OPTIMIZED("ignoring_battery_optimized"),
    MQTT_CONNECT_LOST("mqtt_connect_lost"),
    NO_NETWORK("no_network"),
    POWER_SAVE_MODE_OFF("power_save_mode_off"),
    POWER_SAVE_MODE_ON("power_save_mode_on"),
    POWER_THERMAL_WARNING("power_thermal_warning");

    /** Same text as [key]. */
    val code: String get() = key

    /** Same text as [key]. */
    val value: String get() = key

    fun eventCode(): String = key
}
