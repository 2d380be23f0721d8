/*
 * Holds the per-emoji values for one animation: its path, start and target centers, delay,
 * duration, scales and end alpha.
 */
package emoji.bomb

data class EmojiBombAnimatingPBO(
    val id: String,
    val emojiPath: String,
    val startCenterX: Int,
    val startCenterY: Int,
    val targetCenterX: Int,
    val targetCenterY: Int,
    val startDelayMs: Long,
    val durationMs: Long,
    val startScale: Float,
    val endScale: Float,
    val endAlpha: Float
)
