/*
 * Draws a voice-message waveform of one to five bars as two stacked copies: a half-opacity one and
 * a full-opacity one clipped to the played fraction. While playing, progress animates linearly
 * from 0 to 1 over the clip length; otherwise it snaps back to 0. Each progress change reports the
 * elapsed whole seconds through onProgressChange. The bar count and the total width both come from
 * the same duration thresholds, so both layers line up.
 */
package chatview

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.clipRect
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.bridge2.DateBridge
import kotlin.math.ceil
import ui.style.JustifyContent
import ui.style.StackAlign
import app.widget.BlurredMapItem
import app.widget.ModifiedCard
import ui.style.ImageStyle
import ui.style.FlexStyle2
import ui.style.BoxStyle3

@Composable
fun ChatMessageAudioVisualizerView(
    durationSeconds: Int,
    isPlaying: Boolean,
    onProgressChange: suspend (Int) -> Unit,
    textColor: String
) {
    // Targeting 1 with a tween as long as the clip makes progress equal the elapsed fraction; a
    // zero duration when stopped makes the return to 0 immediate.
    val progress by animateFloatAsState(
        targetValue = if (isPlaying) 1f else 0f,
        animationSpec = tween(
            durationMillis = if (isPlaying) DateBridge.secondsToMillis(durationSeconds.toLong()).toInt() else 0,
            easing = LinearEasing
        ),
        label = "Progress Animation"
    )
    // An idle message shows the full waveform rather than an empty one, because the top layer is
    // drawn unclipped.
    val displayProgress = if (isPlaying) progress else 1f

    // Keyed on progress, so it restarts on every animated value and cancels the previous run; ceil
    // rounds up, e.g. 0.25 of 10 seconds gives 3.
    LaunchedEffect(progress) {
        val currentSeconds = ceil(progress * durationSeconds).toInt()
        onProgressChange(currentSeconds)
    }

    // Both rows share one width so that the clipped top layer overlays the dimmed one exactly.
    BindStack(
        BoxStyle3(
            width = getWaveformWidth(durationSeconds).toString(),
            height = "16",
            stackAlign = StackAlign.Start
        ),
        frame = BlurredMapItem(Modifier)
    ) {
        // Dimmed waveform in the background
        BindRow(
            FlexStyle2(
                width = getWaveformWidth(durationSeconds).toString(),
                gap = "2",
                justifyContent = JustifyContent.Left
            )
        ) {
            repeat(getBarCountForDuration(durationSeconds)) {
                BindImage(
                    "chatmessage_voicemessage_waveform",
                    style = ImageStyle(
                        width = "18",
                        height = "16",
                        opacity = "0.5",
                        filterColor = textColor
                    )
                )
            }
        }

        // Full waveform on top, clipped to the played part
        BindRow(
            FlexStyle2(
                width = getWaveformWidth(durationSeconds).toString(),
                gap = "2",
                justifyContent = JustifyContent.Left
            ),
            card = ModifiedCard(
                Modifier.drawWithContent {
                    // For example, three bars (width 58) at progress 0.5 clip at 29.
                    val clippedWidth = clampWidth(
                        totalWidth = size.width,
                        progress = displayProgress
                    )

                    clipRect(
                        right = clippedWidth,
                        bottom = size.height
                    ) {
                        // Only the part of the bars left of clippedWidth gets painted.
                        this@drawWithContent.drawContent()
                    }
                }
            )
        ) {
            repeat(getBarCountForDuration(durationSeconds)) {
                BindImage(
                    "chatmessage_voicemessage_waveform",
                    style = ImageStyle(
                        width = "18",
                        height = "16",
                        filterColor = textColor
                    )
                )
            }
        }
    }
}

/**
 * Bounds are inclusive: 5 seconds gives 1 bar, 6 gives 2, 20 gives 4, 21 or more gives 5; zero or
 * negative gives 1.
 */
private fun getBarCountForDuration(second: Int): Int {
    val duration = DateBridge.secondsToMillis(second.toLong())
    return when {
        duration <= 5 * 1000 -> 1
        duration <= 10 * 1000 -> 2
        duration <= 15 * 1000 -> 3
        duration <= 20 * 1000 -> 4
        else -> 5
    }
}

private fun clampWidth(totalWidth: Float, progress: Float): Float {
    // Keeps the clip edge within 0 to totalWidth even if progress falls outside 0 to 1.
    return (progress * totalWidth).coerceIn(0f, totalWidth)
}

private fun getWaveformWidth(second: Int): Float {
    val barCount = getBarCountForDuration(second)
    // Bars of 18 with a gap of 2 between them, matching the image width and row gap; 3 bars give
    // 54 + 4 = 58.
    return "18".toFloat() * barCount + "2".toFloat() * (barCount - 1)
}
