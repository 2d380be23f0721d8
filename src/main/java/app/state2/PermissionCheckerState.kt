/*
 * Immutable record of permission and device setting checks: a location level defaulting to
 * FORBIDDEN and fourteen Boolean flags, all false by default.
 */
package app.state2

import enums.AppLocationLevel

/**
 * Because this is a data class, copy changes one flag at a time, and equality compares every
 * field, so a repeated unchanged check gives an equal state.
 */
data class PermissionCheckerState(
    val hasRefreshed: Boolean = false,
    val appLocationLevel: AppLocationLevel = AppLocationLevel.FORBIDDEN,
    val systemLocationStatus: Boolean = false,
    val accurateStatus: Boolean = false,
    val notifyStatus: Boolean = false,
    val sportStatus: Boolean = false,
    val floatingWindowStatus: Boolean = false,
    val accessibilityStatus: Boolean = false,
    val batteryOptimizeStatus: Boolean = false,
    val wifiStatus: Boolean = false,
    val openStartupStatus: Boolean = false,
    val openPowerStatus: Boolean = false,
    val isPowerSaveMode: Boolean = false,
    val taskLockStatus: Boolean = false,
    val operatingEnvironment: Boolean = false
)
