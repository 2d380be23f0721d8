package model

/**
 * One reading of the app's permissions and system settings, taken by PermissionBusinessImpl on
 * each refresh; locationStatus holds an AppLocationLevel auth value.
 */
data class PermissionSnapshot(
    val locationStatus: Int,
    val systemLocationStatus: Boolean,
    val accurateStatus: Boolean,
    val notificationStatus: Boolean,
    val sportStatus: Boolean,
    val floatingWindowStatus: Boolean,
    val accessibilityStatus: Boolean,
    val batteryOptimizeStatus: Boolean,
    val wifiStatus: Boolean,
    val openStartupStatus: Boolean,
    val openPowerStatus: Boolean,
    val isPowerSaveMode: Boolean,
    val taskLockStatus: Boolean,
    val backgroundRestrictedStatus: Boolean,
)
