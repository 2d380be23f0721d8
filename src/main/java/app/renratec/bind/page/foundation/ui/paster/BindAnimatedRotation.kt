/*
 * Spins its content endlessly around its center while enabled, and composes nothing at all while
 * disabled. The public entry forwards to a private body, which turns the duration into a positive
 * Int and builds an infinite transition that moves an angle linearly from 0 to plus or minus 360
 * degrees, restarting each cycle. The angle is applied through a graphics layer, so only the
 * drawing rotates and the layout size stays the same.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.animation.core.LinearEasing

@Composable
fun BindAnimatedRotation(
    enabled: Boolean,
    durationMillis: Long = 1_000L,
    clockwise: Boolean = true,
    content: @Composable () -> Unit
) {
    Body(enabled, durationMillis, clockwise, content)
}

@Composable
private fun Body(
    enabled: Boolean,
    durationMillis: Long,
    clockwise: Boolean,
    content: @Composable () -> Unit
) {
    // When disabled the content is not composed at all, so it disappears rather than being shown
    // without rotation.
    if (!enabled) {
        return
    }

    val rotationDuration = rotationDurationMillis(durationMillis)
    // Restart the animation whenever duration or direction changes
    key(rotationDuration, clockwise) {
        val transition = rememberInfiniteTransition(label = "BindAnimatedRotationTransition")
        // With RepeatMode.Restart each cycle jumps from 360 back to 0, which looks the same, so
        // the spin appears continuous.
        val rotationAngle by transition.animateFloat(
            initialValue = 0f,
            targetValue = clockwiseDegrees(clockwise).toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = rotationDuration,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            ),
            label = "BindAnimatedRotationAngle"
        )

        Box(
            modifier = Modifier.graphicsLayer(rotationZ = rotationAngle),
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

private fun rotationDurationMillis(durationMillis: Long): Int {
    // Zero or negative durations fall back to one second; for example -5 gives 1000 ms per turn.
    return if (durationMillis > 0L) durationMillis.toInt() else 1_000
}

private fun clockwiseDegrees(clockwise: Boolean): Double {
    // A negative target makes the angle decrease each cycle, which turns the content
    // counterclockwise.
    return if (clockwise) 360.0 else -360.0
}
