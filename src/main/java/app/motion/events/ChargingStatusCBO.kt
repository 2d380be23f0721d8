package app.motion.events

/**
 * Charging state change, stamped in milliseconds like the other status events.
 */
data class ChargingStatusCBO(
    val timestampMs: Long,
    val isCharging: Boolean
)
