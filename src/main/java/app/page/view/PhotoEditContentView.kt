/*
 * Draws a photo edit screen: a transformed image under a dark mask with a clear window, a white
 * frame around that window, a header with close and confirm buttons, and a bottom bar with undo,
 * reset, rotate, flip and redo. All display values come from MapSheetState, and every user action
 * leaves through a callback, so the view keeps no edit state of its own. A full-size gesture layer
 * turns drags and pinches into per-event pan, zoom and centroid values in dp. It reports these
 * only for touches that start in the band between the header and the bottom bar. The content
 * column reports its measured size through onContentSizeChange.
 */
package app.page.view

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import app.facade.DeviceInfoFacade
import app.home.map.MapSheetState
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindScale
import app.bind.BindSize
import app.bind.BindTranslate
import app.bind.BindUIClickFeedback
import app.ui.event.ClickSizeEvent
import app.ui.event.ResizeEvent
import app.widget.ModifiedBox
import app.widget.BlurredMapItem
import app.widget.ModifiedCard
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindImage
import ui.style.AlignItems
import ui.style.ContentScale
import ui.style.HorizontalAlignment
import ui.style.JustifyContent
import ui.style.VerticalAlignment
import ui.style.StackAlign
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle3
import kotlin.math.abs

/**
 * True when rotationDegrees is 90 or 270.
 */
private fun isRotatedQuarter(model: MapSheetState): Boolean {
    // Any value that is not a multiple of 180 counts: 90 and -90 give true, while 0 and 180 give
    // false.
    return (model.rotationDegrees % 180) != 0
}

/**
 * Mirroring is applied to the on-screen horizontal axis. Once the image is turned a quarter, that
 * axis is the image's height, which is why the two getters use opposite checks. For example, scale
 * 1.5 while flipped at 0 degrees gives width -1.5 and height 1.5.
 */
private fun getFlippedWidth(model: MapSheetState): Float {
    if (model.flipped && !isRotatedQuarter(model)) {
        return model.scale * -1f
    }
    return model.scale
}

/**
 * This mirrors getFlippedWidth. At 90 degrees with scale 2 and flipped, it returns -2 while the
 * width stays 2, so the flip still shows as a left-right mirror on screen.
 */
private fun getFlippedHeight(model: MapSheetState): Float {
    if (model.flipped && isRotatedQuarter(model)) {
        return model.scale * -1f
    }
    return model.scale
}

private fun getHeaderHeight(): Float {
    // 16 + 44 = 60 dp. This is the header's top padding plus the 44 minimum height of its buttons,
    // and isWithinBounds uses it as the top of the gesture band.
    return "16".toFloat() + "44".toFloat()
}
private fun getTotalPadding(): Float {
    // 16 + 36 + 12 = 64 dp. These are the bottom bar's padding, its icon size and its label font
    // size, and isWithinBounds takes this amount off the bottom of the gesture band.
    return "16".toFloat() + "36".toFloat() + "12".toFloat()
}

@Composable
fun renderPhotoEditContent(model: MapSheetState, onContentSizeChange : (BindSize) -> Unit, onImageTransformChange : (Float, Float, Float, Float, Float) -> Unit, onImageTransformEnd : () -> Unit, onClose : () -> Unit, onConfirm : () -> Unit, onUndo : () -> Unit, onRedo : () -> Unit, onReset : () -> Unit, onRotate : () -> Unit, onFlip : () -> Unit) {
    // Density is read here during composition and handed down, because the pointer coroutine needs
    // it to turn pixels into dp.
    val density = LocalDensity.current
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            stackAlign = StackAlign.Center
        ),
        content = {
            renderContent(model, onContentSizeChange)
            renderGestureLayer(density, onImageTransformChange, onImageTransformEnd)
            renderHighlight(model)
            renderHead(onClose, onConfirm)
            renderBottom(model.canUndo, model.canRedo, onUndo, onRedo, onReset, onRotate, onFlip)
        }
    )
}

@Composable
private fun renderContent(model: MapSheetState, onContentSizeChange : (BindSize) -> Unit) {
    // ClickSizeEvent sends the column's measured size to onContentSizeChange. The image and the
    // mask fill this same column.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container"
        ),
        event = ClickSizeEvent(
            onSizeChange = onContentSizeChange
        ),
        content = {
            BindStack(
                style = BoxStyle3(
                    width = "fill-container",
                    height = "fill-container",
                    stackAlign = StackAlign.Center
                ),
                content = {
                    renderImage(model)
                    renderMask(model)
                }
            )
        }
    )
}

// Gestures only count when they start between the head and the bottom bar.
private fun isWithinBounds(positionY: Float, contentHeight: Float): Boolean {
    // A height of zero or less leaves no usable band, so every touch is accepted rather than none.
    if (contentHeight <= 0f) {
        return true
    }
    // Both bounds are strict. In an 800 dp layer, a touch passes only when 60 < y < 736.
    return positionY > getHeaderHeight() && positionY < (contentHeight - getTotalPadding())
}

@Composable
private fun renderGestureLayer(density: Density, onGesture : (Float, Float, Float, Float, Float) -> Unit, onGestureEnd : () -> Unit) {
    // The stack is empty and full size. It exists only to carry the pointer-input modifier through
    // frame.
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container"
        ),
        frame = buildGestureSpecial(density, onGesture, onGestureEnd),
        content = {

        }
    )
}

@Composable
private fun renderMask(model: MapSheetState) {
    // The top and bottom rows and the two side columns each take weight 1 of the free space and
    // are filled with 80% black. That leaves an unshaded widthDp × heightDp window in the middle.
    // For example, a 400-wide container with a 300-wide window leaves 50 on each side.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container"
        ),
        content = {
            BindRow(
                style = FlexStyle2(
                    width = "fill-container",
                    backgroundColor = "global_color_black_80"
                ),
                card = ModifiedCard(Modifier.weight(1f)),
                content = {

                }
            )
            BindRow(
                style = FlexStyle2(
                    width = "fill-container",
                    height = model.heightDp,
                    justifyContent = JustifyContent.Center,
                    alignItems = AlignItems.Center
                ),
                content = {
                    BindColumn(
                        style = FlexStyle(
                            height = model.heightDp,
                            backgroundColor = "global_color_black_80"
                        ),
                        modifier = ModifiedBox(Modifier.weight(1f)),
                        content = {

                        }
                    )
                    BindColumn(
                        style = FlexStyle(
                            width = model.widthDp,
                            height = model.heightDp
                        ),
                        content = {

                        }
                    )
                    BindColumn(
                        style = FlexStyle(
                            height = model.heightDp,
                            backgroundColor = "global_color_black_80"
                        ),
                        modifier = ModifiedBox(Modifier.weight(1f)),
                        content = {

                        }
                    )
                }
            )
            BindRow(
                style = FlexStyle2(
                    width = "fill-container",
                    backgroundColor = "global_color_black_80"
                ),
                card = ModifiedCard(Modifier.weight(1f)),
                content = {

                }
            )
        }
    )
}

@Composable
private fun renderHighlight(model: MapSheetState) {
    // It uses the same widthDp and heightDp as the mask's window, and the parent stack centers it.
    // The 2 dp white border therefore lines up with the unshaded area.
    BindColumn(
        style = FlexStyle(
            width = model.widthDp,
            height = model.heightDp,
            borderColor = "global_color_white_100",
            borderWidth = "2",
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center
        ),
        content = {

        }
    )
}

@Composable
private fun renderImage(model: MapSheetState) {
    // FIT keeps the whole image inside the container before the translate, scale and rotation are
    // applied. A negative scale from getFlippedWidth or getFlippedHeight mirrors the image along
    // that axis.
    BindImage(
        path = model.imagePath,
        style = ImageStyle(
            width = "fill-container",
            height = "fill-container",
            scaleMode = ContentScale.FIT,
            translate = BindTranslate(
                model.offsetX.toString(), model.offsetY.toString()
            ),
            scale = BindScale(
                getFlippedWidth(model).toString(), getFlippedHeight(model).toString()
            ),
            rotationDegrees = model.rotationDegrees
        )
    )
}

@Composable
private fun renderHead(onClose : () -> Unit, onConfirm : () -> Unit) {
    // The column fills the screen but aligns its row to the top. Its padding gives the 16 dp
    // counted in getHeaderHeight.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding(top = "16", right = "16", left = "16"),
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center
        ),
        content = {
            BindRow(
                style = FlexStyle2(
                    width = "fill-container",
                    justifyContent = JustifyContent.Center,
                    alignItems = AlignItems.Center
                ),
                content = {
                    renderHeadButton("navigationbar_close", onClose)
                    BindColumn(
                        style = FlexStyle(
                            height = "44"
                        ),
                        modifier = ModifiedBox(Modifier.weight(1f)),
                        content = {

                        }
                    )
                    renderHeadButton("navigationbar_check", onConfirm)
                }
            )
        }
    )
}

@Composable
private fun renderHeadButton(icon: String, onClick : () -> Unit) {
    // The radius of 9999 is far above the 44 dp minimum size, so the button is drawn with fully
    // rounded ends.
    BindRow(
        style = FlexStyle2(
            padding = BindPadding.symmetric("10", "6"),
            backgroundColor = "global_button_fill",
            borderColor = "global_button_border",
            borderWidth = "1",
            radius = BindRadius.all("9999"),
            minWidth = "44",
            minHeight = "44",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center
        ),
        event = ResizeEvent(
            onClick = remember<suspend () -> Unit>(onClick) { { onClick() } },
            onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS
        ),
        content = {
            BindImage(path = icon, style = ImageStyle(
                    width = "24",
                    height = "24"
                ))
        }
    )
}

/**
 * Undo reads model.canUndo and redo reads model.canRedo (as the edit view model sets them), both passed in by the caller.
 */
@Composable
private fun renderBottom(showUndo: Boolean, showRedo: Boolean, onUndo: () -> Unit, onRedo: () -> Unit, onReset: () -> Unit, onRotate: () -> Unit, onFlip: () -> Unit) {
    // Reset, rotate and flip are always enabled. Only undo and redo depend on the flags, and they
    // sit at the two ends of the row with 32 dp gaps.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = BindPadding(bottom = "16"),
            justifyContent = VerticalAlignment.Bottom,
            alignItems = HorizontalAlignment.Center
        ),
        content = {
            BindRow(
                style = FlexStyle2(
                    width = "fill-container",
                    gap = "32",
                    justifyContent = JustifyContent.Center,
                    alignItems = AlignItems.Center
                ),
                content = {
                    renderBottomButton("global_icon_undo", "global_button_undo", showUndo, onUndo)
                    renderBottomButton("global_icon_reset", "global_button_reset", true, onReset)
                    renderBottomButton("global_icon_rotate", "global_button_rotate", true, onRotate)
                    renderBottomButton("global_icon_flip", "global_button_flip", true, onFlip)
                    renderBottomButton("global_icon_redo", "global_button_redo", showRedo, onRedo)
                }
            )
        }
    )
}

@Composable
private fun renderBottomButton(icon: String, text: String, enabled: Boolean, onClick : () -> Unit) {
    // A disabled button stays visible at half opacity instead of being removed, so the row layout
    // does not shift.
    val alpha =  if (enabled) "1" else "0.5"
    BindColumn(
        style = FlexStyle(
            opacity = alpha,
            justifyContent = VerticalAlignment.Center,
            alignItems = HorizontalAlignment.Center
        ),
        event = ClickSizeEvent(
            onClick = remember(enabled, onClick) {
                suspend {
                    // A disabled button still receives the click and its vibrate-and-press
                    // feedback, but onClick is not called.
                    if (enabled) {
                        onClick()
                    }
                }
            },
            onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS
        ),
        content = {
            BindImage(path = icon, style = ImageStyle(
                    width = "36",
                    height = "36"
                ))
            BindText(
                text = DeviceInfoFacade.localize(text),
                style = TextStyle3(
                    fontSize = "12",
                    textColor = "global_color_white_100"
                )
            )
        }
    )
}

/**
 * The pointer-input modifier is wrapped in a BlurredMapItem so it can be passed as the gesture
 * stack's frame.
 */
private fun buildGestureSpecial(density: Density, onGesture : (Float, Float, Float, Float, Float) -> Unit, onGestureEnd : () -> Unit): BlurredMapItem {
    return BlurredMapItem(
            modifier =  Modifier.pointerInput(Unit) {
                    detectTransformGesture(
                        density, onGesture, onGestureEnd
                    )
},
        )
}

private suspend fun PointerInputScope.detectTransformGesture(density: Density, onGesture : (Float, Float, Float, Float, Float) -> Unit, onGestureEnd : () -> Unit) {
    awaitEachGesture {
        // zoom and pan are totals kept only until the slop is passed. After that, each event is
        // reported as its own delta.
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop
        // With requireUnconsumed = false, a gesture can start even when a down has already been
        // consumed.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Main)
        // The position and the layer height are both divided by density, because the band limits
        // are in dp. A gesture rejected here returns before the loop, so onGestureEnd is not
        // called for it.
        if (!isWithinBounds(down.position.y / density.density, size.height / density.density)) {
            return@awaitEachGesture
        }
        do {
            val event = awaitPointerEvent(PointerEventPass.Main)
            // If another handler consumed any change, nothing is reported for this event and the
            // loop ends after it.
            val canceled = event.changes.any { ev -> ev.isConsumed }
            if (!canceled) {
                val zoomChange = event.calculateZoom()
                val panChange = event.calculatePan()
                if (!pastTouchSlop) {
                    zoom *= zoomChange
                    pan += panChange
                    val centroidSize = event.calculateCentroidSize(useCurrent = false)
                    // Zoom motion is the relative scale change times the pointer spread. For
                    // example, a total zoom of 1.1 with a centroid size of 120 px gives 12 px,
                    // which is compared with the touch slop in the same way as the pan distance.
                    val zoomMotion = abs(1f - zoom) * centroidSize
                    val panMotion = pan.getDistance()
                    if (zoomMotion > touchSlop || panMotion > touchSlop) {
                        pastTouchSlop = true
                    }
                }
                if (pastTouchSlop) {
                    val centroid = event.calculateCentroid(useCurrent = false)
                    // Events with no movement are skipped. Pan and centroid are converted to dp,
                    // while zoomChange stays a plain factor.
                    if (zoomChange != 1f || panChange != Offset.Zero) {
                        onGesture(panChange.x / density.density, panChange.y / density.density, zoomChange, centroid.x / density.density, centroid.y / density.density,
                        )
                    }
                    // Moved changes are consumed, so other detectors see this gesture as taken
                    // once it has passed the slop.
                    event.changes.forEach { pointerInputChange ->
                        if (pointerInputChange.positionChanged()) {
                            pointerInputChange.consume()
                        }
                    }
                }
            }
        } while (!canceled && event.changes.any { it.pressed })
        // This runs once all pointers are up or a consumed change ends the loop. It also runs for
        // gestures that never passed the slop.
        onGestureEnd()
    }
}
