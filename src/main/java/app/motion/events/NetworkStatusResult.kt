package app.motion.events

/**
 * Network state reading; ssid and bssid are nullable and may be absent.
 */
data class NetworkStatusResult(
    val timestampMs: Long,
    val networkType: Int,
    val isWifiEnabled: Boolean,
    val ssid: String?,
    val bssid: String?
)
