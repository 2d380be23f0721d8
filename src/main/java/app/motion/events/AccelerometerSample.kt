package app.motion.events

/**
 * Carries raw axis readings alongside a precomputed magnitude; nothing here enforces consistency
 * between them.
 */
data class AccelerometerSample(
    val x: Float,
    val y: Float,
    val z: Float,
    val magnitude: Double,
)
