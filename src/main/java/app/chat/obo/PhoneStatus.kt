package app.chat.obo

/**
 * The phone's own status as last read (screen lock, battery, charging, network, power save), each
 * with the time it last changed; null = not read yet.
 */
data class PhoneStatus(
    val timestampMs: Long,
    val isScreenLocked: Boolean?,
    val screenChangeTimeMs: Long?,
    val batteryLevel: Int?,
    val batteryChangeTimeMs: Long?,
    val isCharging: Boolean?,
    val chargingChangeTimeMs: Long?,
    val networkType: Int?,
    val isWifiEnabled: Boolean?,
    val ssid: String?,
    val bssid: String?,
    val networkChangeTimeMs: Long?,
    val isPowerSaveMode: Boolean?,
    val powerSaveModeChangeTimeMs: Long?,
)
