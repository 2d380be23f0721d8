/*
 * Records the latest x and y rotation values and returns them unchanged as an (x, y) pair.
 */
package app.renratec.bind.service.impl

class RotationVectorFlowMapper {
    private var rotationX = 0f
    private var rotationY = 0f

    suspend operator fun invoke(
        x: Float,
        y: Float,
    ): Pair<Float, Float> {
        rotationX = x
        rotationY = y
        return rotationX to rotationY
    }
}
