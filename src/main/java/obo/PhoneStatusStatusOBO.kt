/*
 * Immutable snapshot of phone state at timestampMs, pairing screen, battery, charging and
 * power-save readings with their own change times, while network readings share one change time.
 */
package obo

/**
 * All fields except timestampMs may be null.
 */
data class PhoneStatusStatusOBO(
    val timestampMs: Long,
    val isScreenLocked: Boolean?,
    val screenChangeTimeMs: Long?,
    val batteryLevel: Int?,
    val batteryChangeTimeMs: Long?,
    val isCharging: Boolean?,
    val chargingChangeTimeMs: Long?,
    val isPowerSaveMode: Boolean?,
    val powerSaveModeChangeTimeMs: Long?,
    val networkType: Int?,
    val isWifiEnabled: Boolean?,
    val ssid: String?,
    val bssid: String?,
    val networkChangeTimeMs: Long?
)
