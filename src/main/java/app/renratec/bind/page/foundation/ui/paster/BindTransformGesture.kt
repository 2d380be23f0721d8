/*
 * Wraps content in three nested stacks: the outer one takes the caller's style, the middle one
 * fills it and detects pinch and pan, and the inner one draws the content scaled and shifted by
 * string-valued scale and translation. Gestures never move the content directly; they report zoom
 * and pan in dp to changeAction, so the content only moves when new scale and translation values
 * are passed back in.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import ui.style.BoxStyle3
import util2.SizeParser
import app.bind.BindScale
import app.bind.BindTranslate
import app.widget.BlurredMapItem

@Composable
fun BindTransformGesture(
    style: BoxStyle3,
    contentScale: BindScale,
    contentTranslation: BindTranslate,
    changeAction: (Double, Double, Double) -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    val density = LocalDensity.current
    // Lets the pointerInput block, keyed only on density, call the newest lambda without
    // restarting gesture detection.
    val currentChangeAction by rememberUpdatedState(changeAction)

    // Parse translation for visual offset
    val translationX = SizeParser.parseFloatOrNull(contentTranslation.x) ?: 0f
    val translationY = SizeParser.parseFloatOrNull(contentTranslation.y) ?: 0f

    // Resolve scale properties
    val resolvedScaleX = SizeParser.parseFloatOrNull(contentScale.x) ?: 1f
    // Missing or unparseable values fall back to identity: no offset and a scale of 1.
    val resolvedScaleY = SizeParser.parseFloatOrNull(contentScale.y) ?: 1f

    // Translation is held in dp; graphicsLayer needs px, so 10 dp at density 2 becomes 20 px.
    val translationXPx = with(density) { translationX.dp.toPx() }
    val translationYPx = with(density) { translationY.dp.toPx() }

    // Define Gesture Detector with captured density; pan is reported in dp
    val gestureModifier = Modifier.pointerInput(density.density) {
        detectTransformGestures { _, pan, zoom, _ ->
            val changeX = pan.x.toDouble() / density.density
            // Pan arrives in px, so 30 px at density 3 becomes 10 dp, the same unit as the
            // translation.
            val changeY = pan.y.toDouble() / density.density
            currentChangeAction(zoom.toDouble(), changeX, changeY)
        }
    }

    BindStack(
        style = style
    ) {
        // The detector sits on this untransformed layer, so the touch area stays the full
        // container whatever the scale.
        BindStack(
            style = BoxStyle3(
                width = "fill-container",
                height = "fill-container",
                stackAlign = style.stackAlign
            ),
            frame = BlurredMapItem(modifier = gestureModifier)
        ) {
            BindStack(
                style = BoxStyle3(
                    width = "fill-container",
                    height = "fill-container",
                    stackAlign = style.stackAlign
                ),
                frame = BlurredMapItem(
                    modifier = Modifier
                        .graphicsLayer(
                            scaleX = resolvedScaleX,
                            scaleY = resolvedScaleY,
                            translationX = translationXPx,
                            translationY = translationYPx
                        )
                ),
                content = content
            )
        }
    }
}
