/*
 * Holds one lane's particle lifetime, birth rate and image key.
 */
package app.ui.common

data class RainbowLaneConfig(
    val lifetimeSeconds: Float,
    val birthRate: Float,
    val imageKey: String
)
