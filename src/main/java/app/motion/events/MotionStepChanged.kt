package app.motion.events

/**
 * Step update; delta is carried separately from the cumulative stepCount rather than recomputed
 * here.
 */
data class MotionStepChanged(
    val stepCount: Int,
    val delta: Int,
    val timestampMs: Long
)
