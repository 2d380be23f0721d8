/*
 * Renders a styled stacking container whose visibility, blur, background image, scale, test tag
 * and layout callbacks come from a BoxStyle3, a FrameSizeEvent and a BlurredMapItem. BindStack
 * checks visibility and hands off to Body, which builds the modifier through bindStackModifier and
 * then either applies a real blur or draws a colored overlay above the content. bindStackModifier
 * chains the common modifier with scaling, an optional test tag and position and size callbacks,
 * adding each only when its input is present.
 */
package app.renratec.bind.page.foundation.ui.paster

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.bind.BindFrame
import app.bind.BindSize
import app.bridge2.LayoutBridge
import app.ui.event.FrameSizeEvent
import ui.style.BoxStyle3
import ui.style.ImageStyle
import util2.SizeParser
import util2.bindCommonModifier
import util2.rememberColor
import app.widget.BlurredMapItem

@Composable
fun BindStack(
    style: BoxStyle3 = BoxStyle3(),
    event: FrameSizeEvent = FrameSizeEvent(),
    frame: BlurredMapItem = BlurredMapItem(),
    content: @Composable BoxScope.() -> Unit
) {
    // Returning early skips composition entirely, so a hidden stack takes no space and registers
    // no callbacks.
    if (!style.isVisible) {
        return
    }
    Body(style, event, frame, content)
}


@Suppress("AssignedValueIsNeverRead")
@Composable
private fun Body(
    style: BoxStyle3,
    event: FrameSizeEvent,
    frame: BlurredMapItem,
    content: @Composable (BoxScope.() -> Unit)
) {
    // A missing or unparsable radius becomes 0f, and the blur uses twice the radius, so "4" gives
    // 8.dp.
    val blurRadiusState = SizeParser.parseFloatOrNull(style.blurRadius) ?: 0f
    var blurPaddingState = blurRadiusState * 2
    var hasSpacer = false;
    var modifier = bindStackModifier(Modifier, style, frame, event)
    if (style.isShowBlurRadius) {
        // Modifier.blur only renders on Android 12 (API level S) and above; when frame.includeMap
        // is true, the overlay is used even on newer devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !frame.includeMap) {
            modifier = modifier.then(Modifier.blur(blurPaddingState.dp))
        } else {
            // Real blur is unavailable here, so a colored overlay is drawn over the content instead
            hasSpacer = true;
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = style.stackAlign.alignment
    ) {
        // Draw order matters: the background image sits lowest, the content is above it, and the
        // overlay comes last so it covers both.
        BuildBackgroundImage(style)
        content()
        if (hasSpacer) {
            val backgroundColorState = rememberColor(frame.fallbackBlurColor.value)
            // matchParentSize fits the overlay to the Box without changing how the Box itself is
            // measured.
            Spacer(
                modifier = Modifier
                    .matchParentSize()
                    .background(color = backgroundColorState)
            )
        }
    }
}

@Composable
private fun BuildBackgroundImage(style: BoxStyle3) {
    val bindImage = style.backgroundImage;
    // Without a background image nothing is drawn; otherwise the image fills the container using
    // the style's scale mode.
    if (bindImage != null) {
        BindImage(
            "", bindImage, style = ImageStyle(
                width = "fill-container",
                height = "fill-container",
                scaleMode = style.backgroundImageScaleMode
            )
        )
    }
}

@Composable
fun bindStackModifier(
    modifier: Modifier,
    style: BoxStyle3,
    frame: BlurredMapItem,
    event: FrameSizeEvent
): Modifier {
    val density = LocalDensity.current
    // The aspect ratio is folded into the item's modifier so that bindCommonModifier applies it
    // together with frame.modifier.
    val aspectModifier = style.aspectRatio?.let { Modifier.aspectRatio(it.toFloat()) }
        ?: Modifier

    // A new BlurredMapItem is built carrying over only the id, includeMap and fallbackBlurColor,
    // with the aspect modifier appended.
    val initCommonModifier = modifier.bindCommonModifier(
        style = style,
        uiEvent = event,
        item = BlurredMapItem(
            modifier = frame.modifier.then(aspectModifier),
            id = frame.id,
            includeMap = frame.includeMap,
            fallbackBlurColor = frame.fallbackBlurColor
        )
    ).graphicsLayer {
        // A missing or unparsable scale value falls back to 1f, which means no scaling on that
        // axis.
        scaleX = SizeParser.parseFloatOrNull(style.scale.x) ?: 1f
        scaleY = SizeParser.parseFloatOrNull(style.scale.y) ?: 1f
    }.run {
        val testModifier = if (frame.id.isNullOrEmpty())
            Modifier
        else
            Modifier.testTag(frame.id)
        then(testModifier)
    }.run {
        // The callback is checked while the modifier is built, so no positioning listener is
        // attached when nobody is listening.
        val onFrameModifier = if (event.onFrameChange == null)
            Modifier
        else
            Modifier.onGloballyPositioned { coordinates ->
                val bounds = coordinates.boundsInRoot()
                // This local frame shadows the parameter; pixel bounds in root coordinates are
                // converted to dp values, so 300px at density 2 gives 150.0.
                val frame = BindFrame(
                    x = with(density) { bounds.left.toDp() }.value.toDouble(),
                    y = with(density) { bounds.top.toDp() }.value.toDouble(),
                    width = with(density) { bounds.width.toDp() }.value.toDouble(),
                    height = with(density) { bounds.height.toDp() }.value.toDouble()
                )
                event.onFrameChange?.invoke(frame)
            }

        then(onFrameModifier)
    }.run {
        val onSizeModifier = if (event.onSizeChange == null)
            Modifier
        else
            Modifier.onSizeChanged {
                // The raw pixel width and height pass through LayoutBridge.scaleToScreen and are
                // reported as strings.
                event.onSizeChange?.invoke(
                    BindSize(
                        width = LayoutBridge.scaleToScreen(it.width.toFloat()).toString(),
                        height = LayoutBridge.scaleToScreen(it.height.toFloat()).toString()
                    )
                )
            }
        then(onSizeModifier)
    }

    return initCommonModifier;

}
