package query

import enums.NetworkType
import status.LockSignal
import status.StatusType

/**
 * One reading of a status timer, handed to the callbacks registered for its type; only the fields
 * of that type are set.
 */
data class ScreenQuery(
    val type: StatusType,
    val timestampMs: Long,
    val lockSignal: LockSignal? = null,
    val isScreenLocked: Boolean? = null,
    val batteryLevel: Int? = null,
    val isCharging: Boolean? = null,
    val isPowerSaveMode: Boolean? = null,
    val networkType: NetworkType? = null,
    val isWifiEnabled: Boolean? = null,
    val ssid: String? = null,
    val bssid: String? = null,
)
