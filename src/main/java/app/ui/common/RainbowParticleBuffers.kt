/*
 * Precomputes flat angle, opacity and speed arrays for every rainbow lane once, at construction.
 */
package app.ui.common

internal class RainbowParticleBuffers {
    /**
     * All three arrays share this length and are addressed through flatIndex(lane, particle).
     */
    val particleCount: Int = RainbowLanes.size * 867
    val angles = FloatArray(particleCount)
    val opacities = FloatArray(particleCount)
    val speeds = FloatArray(particleCount)

    init {
        // 867 particles per lane; angles are converted from degrees to radians.
        repeat(RainbowLanes.size) { lane ->
            repeat(867) { particle ->
                val index = flatIndex(lane, particle)
                val laneWidth = laneWidth()
                // Subtracting 0.5 centres the jitter on laneX, so a random value of 0.75 shifts
                // the particle by a quarter of the lane width.
                val baseX = laneX(lane) + ((particleRandom(lane, particle, 0) - 0.5f) * laneWidth)
                angles[index] = baseX * 0.017453292f
                opacities[index] = particleRandom(lane, particle, 4)
                speeds[index] = particleRandom(lane, particle, 1)
            }
        }
    }
}
