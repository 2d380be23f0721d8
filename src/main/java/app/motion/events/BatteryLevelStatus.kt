package app.motion.events

/**
 * Battery level reading paired with the millisecond timestamp it was taken at.
 */
data class BatteryLevelStatus(
    val timestampMs: Long,
    val batteryLevel: Int
)
