package enums

enum class StepType(val value: String) {
    ACCESSIBILITY_SETTING("accessibility_setting"),
    ACTIVITY_RECOGNITION("activity_recognition"),
    ACTIVITY_RECOGNITION_PERMISSION_DENIED("activity_recognition_permission_denied"),
    BACKGROUND_LOCATION("background_location"),
    BATTERY_OPTIMIZATION("battery_optimization"),
    BATTERY_SETTING("battery_setting"),
    COMMON_LOCATION("common_location"),
    FINE_LOCATION("fine_location"),
    FLOAT_COVER("float_cover"),
    LOCATION_PERMISSION_DENIED("location_permission_denied"),
    NOTIFICATION("notification"),
    STARTUP_SETTING("startup_setting"),
    SYSTEM_LOCATION_SERVICE("system_location_service");

    companion object {
        /** The step named by [value], or null for a type this app does not know. */
        fun fromValue(value: String?): StepType? = entries.firstOrNull { it.value == value }
    }
}
