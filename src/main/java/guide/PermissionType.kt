package guide

/**
 * The permission guides, by the guide type the app's permission beans carry ([key], as in
 * PermissionInfoBean.guideType; LiveSettingFragment names "FLOATING_SETTING"; the keep-alive guides carry the
 * server's step types, enums.StepType).
 */
enum class PermissionType(val key: String) {
    FLOATING_SETTING("FLOATING_SETTING"),
    LOCATION_PERMISSION("location_permission"),
    BATTERY_OPTIMIZATION("battery_optimization"),
    BATTERY_SETTING("battery_setting"),
    STARTUP_SETTING("startup_setting"),
    LOCK_APP("lock_app");

    /** The guide type under the name the permission list reads it. */
    val guideType: String get() = key
}
