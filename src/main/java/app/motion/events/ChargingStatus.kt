package app.motion.events

/**
 * Charging state change, stamped in milliseconds like the other status events.
 */
data class ChargingStatus(
    val timestampMs: Long,
    val isCharging: Boolean
)
