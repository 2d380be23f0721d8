/*
 * Shows a full-screen photo capture screen for the request held in a CameraRequestState and hands
 * every user action to a PhotoCaptureController. PhotoCaptureView creates one controller per
 * requestId and feeds it device rotation, back presses, lifecycle resume and pause, the initial
 * load and the final destroy. The front and rear camera previews are each wrapped in
 * movableContentOf, so PreviewLayout can move them between the full slot and the thumbnail while
 * keeping their composition state. The layout reads the controller's cameraState for aspect ratio,
 * primary camera, flash, countdown and orientation. The controls call back into the controller for
 * close, switch, capture and pinch zoom.
 */
package app.page.view

import android.view.OrientationEventListener
import android.view.Surface
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.renratec.bind.page.foundation.ui.paster.BindCameraPreview
import app.renratec.bind.page.foundation.ui.paster.BindImage
import app.renratec.bind.page.foundation.ui.paster.BindRow
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindText
import app.renratec.bind.page.foundation.ui.paster.BindTransformGesture
import ui.style.AlignItems
import ui.style.StackAlign
import ui.style.JustifyContent
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindScale
import app.bind.BindShadow
import app.bind.BindTranslate
import app.bind.BindUIClickFeedback
import app.home.map.CameraRequestState
import app.ui.event.FrameSizeEvent
import ui.style.BoxStyle3
import ui.style.FlexStyle2
import ui.style.ImageStyle
import ui.style.TextStyle3
import app.widget.BlurredMapItem
import app.widget.ModifiedCard
import app.widget.ModifiedLayer
import app.widget.ModifiedRow

@Composable
fun PhotoCaptureView(model: CameraRequestState) {
    // With no request the function returns before any effect or handler is registered, so nothing
    // is drawn and no controller exists.
    val request = model.request ?: return
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on requestId: recompositions for the same request reuse the controller, and a new
    // request id builds a fresh one.
    val controller = remember(request.requestId) { PhotoCaptureController(request) }
    val context = LocalContext.current
    // Re-keyed on context and controller, and the old listener is disabled on dispose, so only one
    // listener feeds rotations to the current controller.
    DisposableEffect(context, controller) {
        val orientationEventListener =
            object : OrientationEventListener(context) {
                override fun onOrientationChanged(orientation: Int) {
                    // An unknown reading, such as a device lying flat, keeps the last rotation the
                    // controller received.
                    if (orientation == ORIENTATION_UNKNOWN) return
                    // Sensor degrees turn clockwise, display rotations counter-clockwise
                    val rotation = when {
                        // Example: a reading of 90 falls in 45 until 135 and gives ROTATION_270,
                        // and 200 gives ROTATION_180; readings of 0 to 44 and 315 to 359 fall
                        // through to ROTATION_0.
                        orientation in 45 until 135 -> Surface.ROTATION_270
                        orientation in 135 until 225 -> Surface.ROTATION_180
                        orientation in 225 until 315 -> Surface.ROTATION_90
                        else -> Surface.ROTATION_0
                    }
                    controller.setDeviceRotation(rotation)
                }
            }
        orientationEventListener.enable()
        onDispose { orientationEventListener.disable() }
    }

    // Always enabled, so system back never pops the screen directly and always goes through
    // onDismiss.
    BackHandler(enabled = true) { controller.onDismiss() }

    // addObserver brings a new observer up to the lifecycle's current state, so if the owner is
    // already resumed, onPageShow runs before load.
    DisposableEffect(request.requestId, lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> controller.onPageShow()
                Lifecycle.Event.ON_PAUSE -> controller.onPageHide()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        controller.load(request)
        // The closure holds the controller from when the effect ran, so a requestId change removes
        // the observer and destroys the old controller before the new effect loads the new one.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            controller.onDestroy()
        }
    }

    // Each callback passes true, marking this as the front preview; the alpha is read when the
    // movable content composes.
    val frontPreview = remember(controller) {
        movableContentOf {
            BindCameraPreview(
                { preview -> controller.onPreviewReady(preview, true) },
                { controller.onPreviewDestroyed(true) },
                { active -> controller.onPreviewVisibilityChanged(true, active) },
                controller.getPreviewAlpha(true)
            )
        }
    }
    // Same wiring as the front preview with the flag set to false, so the controller can tell the
    // two surfaces apart.
    val rearPreview = remember(controller) {
        movableContentOf {
            BindCameraPreview(
                { preview -> controller.onPreviewReady(preview, false) },
                { controller.onPreviewDestroyed(false) },
                { active -> controller.onPreviewVisibilityChanged(false, active) },
                controller.getPreviewAlpha(false)
            )
        }
    }

    // The maximum zIndex draws this screen above any sibling content in the parent.
    BindStack(BoxStyle3(width = "fill-container", height = "fill-container", backgroundColor = "global_color_black_100", stackAlign = StackAlign.TopStart), frame = BlurredMapItem(Modifier.zIndex(Float.MAX_VALUE))) {
        // The front preview goes in as localContent and the rear as remoteContent, while
        // onLocalScale calls onRearZoom and onRemoteScale calls onFrontZoom.
        PhotoCaptureContentView(state = controller.cameraState, onClose = { controller.onDismiss() }, onSwitch = { controller.onSwitchCamera() }, onCapture = { controller.onCapture() }, onLocalScale = { controller.onRearZoom(it) }, onRemoteScale = { controller.onFrontZoom(it) }, localContent = frontPreview, remoteContent = rearPreview)
    }
}

@Composable
private fun PhotoCaptureContentView(state: VideoLayoutState, onClose: () -> Unit, onSwitch: () -> Unit, onCapture: () -> Unit, onLocalScale: (Float) -> Unit, onRemoteScale: (Float) -> Unit, localContent: @Composable () -> Unit, remoteContent: @Composable () -> Unit) {
    // Controls comes after the preview canvas in the same stack, so the buttons share the
    // full-screen area with the previews.
    BindStack(BoxStyle3(width = "fill-container", height = "fill-container", backgroundColor = "global_color_black_100")) {
        PreviewCanvas(state = state, onLocalScale = onLocalScale, onRemoteScale = onRemoteScale, localContent = localContent, remoteContent = remoteContent)
        Controls(state = state, onClose = onClose, onSwitch = onSwitch, onCapture = onCapture)
    }
}

@Composable
private fun PreviewCanvas(state: VideoLayoutState, onLocalScale: (Float) -> Unit, onRemoteScale: (Float) -> Unit, localContent: @Composable () -> Unit, remoteContent: @Composable () -> Unit) {
    BindStack(BoxStyle3(width = "fill-container", height = "fill-container", stackAlign = StackAlign.Center)) {
        val canvasAspectRatio = state.canvasAspectRatio
        // The slot takes the full width, and its height is derived from state.canvasAspectRatio.
        // Clipping keeps scaled or translated preview content inside the box.
        BindStack(BoxStyle3(width = "fill-container", clip = true, aspectRatio = canvasAspectRatio)) {
            PreviewLayout(state = state, onLocalScale = onLocalScale, onRemoteScale = onRemoteScale, localContent = localContent, remoteContent = remoteContent)
        }
    }
}

/**
 * A 100-high full-width row pinned to the bottom; navigationBarsPadding keeps the buttons above
 * the system navigation bar.
 */
@Composable
private fun BottomControl(content: @Composable RowScope.() -> Unit) {
    BindStack(BoxStyle3(width = "fill-container", height = "fill-container", stackAlign = StackAlign.Bottom)) {
        BindRow(FlexStyle2(width = "fill-container", height = "100", padding = BindPadding(top = "16", bottom = "16"), justifyContent = JustifyContent.Center, alignItems = AlignItems.Center), card = ModifiedCard(Modifier.navigationBarsPadding())) {
            content()
        }
    }
}

@Composable
private fun RowScope.BottomControlSlot(alignment: StackAlign, content: @Composable () -> Unit) {
    // Every slot has weight 1f, so the three slots split the row into equal thirds, and the
    // alignment places each button at the start, centre or end of its third.
    BindStack(BoxStyle3(height = "fill-container", stackAlign = alignment), frame = BlurredMapItem(Modifier.weight(1f))) {
        content()
    }
}

@Composable
private fun ControlButton(icon: String, rotation: Float, onClick: () -> Unit) {
    // The rotation applies only to the icon through graphicsLayer, so the icon turns with the
    // device while the round 44-sized button stays fixed.
    BindStack(BoxStyle3(width = "44", height = "44", backgroundColor = "global_color_black_100", borderColor = "global_color_white_50", borderWidth = "1", radius = BindRadius.all("9999")), event = FrameSizeEvent(onClick = { onClick() }, onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS)) {
        BindImage(icon, style = ImageStyle(width = "24", height = "24", filterColor = "global_color_white_100"), modifier = ModifiedRow(Modifier.graphicsLayer(rotationZ = rotation)))
    }
}

@Composable
private fun CaptureButton(state: VideoLayoutState, onClick: () -> Unit) {
    // The button is dimmed only when the camera is not ready and not recording, and a tap calls
    // onClick only when the camera is ready and not recording; while recording it shows at full
    // opacity but ignores taps.
    BindStack(BoxStyle3(width = "64", height = "64", backgroundColor = "global_battery_fill_red", borderColor = "global_color_white_100", borderWidth = "4", radius = BindRadius.all("9999"), opacity = if (!state.isCameraReady && !state.isRecording) "0.5" else "1"), event = FrameSizeEvent(onClick = { if (state.isCameraReady && !state.isRecording) { onClick() } }, onClickFeedback = BindUIClickFeedback.VIBRATE_AND_PRESS)) {
        val isCountingDown = state.countdownRemaining > 0
        // Example: countdownRemaining 3 with no recording shows "3", and at 0 or while recording
        // the number is hidden; the text turns with the device rotation.
        val showCountdown = isCountingDown && !state.isRecording
        if (showCountdown) {
            BindText(text = state.countdownRemaining.toString(), style = TextStyle3(fontSize = "32", fontFamily = "global_font_din_alternate", textColor = "global_color_white_100"), layer = ModifiedLayer(Modifier.graphicsLayer(rotationZ = deviceRotationToDegrees(state.orientation))))
        }
    }
}

@Composable
private fun Controls(state: VideoLayoutState, onClose: () -> Unit, onSwitch: () -> Unit, onCapture: () -> Unit) {
    BottomControl {
        BottomControlSlot(StackAlign.Start) {
            ControlButton("navigationbar_close", deviceRotationToDegrees(state.orientation), onClose)
        }
        BottomControlSlot(StackAlign.Center) {
            CaptureButton(state, onCapture)
        }
        BottomControlSlot(StackAlign.End) {
            // The switch button appears only when isNotDual is false; its slot still takes a third
            // of the row, so the capture button stays centred.
            if (!state.isNotDual) {
                ControlButton("navigationbar_camerachange", deviceRotationToDegrees(state.orientation), onSwitch)
            }
        }
    }
}

@Composable
private fun PreviewLayout(state: VideoLayoutState, onLocalScale: (Float) -> Unit, onRemoteScale: (Float) -> Unit, localContent: @Composable () -> Unit, remoteContent: @Composable () -> Unit) {
    // When isNotDual is true only one feed is shown, chosen by isBackCamera, and it fills the
    // whole canvas.
    if (state.isNotDual) {
        // isFlashing carries the flash state of whichever feed is primary. A true
        // value lays a white overlay over that slot.
        PreviewSlot(isFlashing = if (state.isBackCamera) state.isRearFlashing else state.isFrontFlashing, onScale = if (state.isBackCamera) onLocalScale else onRemoteScale, content = if (state.isBackCamera) {
                localContent
            } else {
                remoteContent
            })
    } else {
        // isBackCamera decides which feed and zoom callback fill the full slot and which go into
        // the thumbnail.
        val primary = if (state.isBackCamera) localContent else remoteContent
        val secondary = if (state.isBackCamera) remoteContent else localContent
        val primaryScale = if (state.isBackCamera) onLocalScale else onRemoteScale
        val secondaryScale = if (state.isBackCamera) onRemoteScale else onLocalScale

        BoxWithConstraints(Modifier.fillMaxSize()) {
            // This 108 must match the thumbnail's "108" width and height in the style below, or
            // the frame size and the offset maths drift apart.
            val thumbnailWidth = "108".toFloat().dp
            val spacing = "8".toFloat().dp
            // The thumbnail position follows the device rotation
            val thumbnailLeft = when (state.orientation) {
                // In Surface.ROTATION_90 and ROTATION_270 the
                // thumbnail is centred horizontally. In ROTATION_0 and ROTATION_180 it sits at the
                // left edge, inset by the spacing.
                Surface.ROTATION_90, Surface.ROTATION_270 -> (maxWidth - thumbnailWidth) / 2
                else -> spacing
            }
            // Example with maxWidth 360dp and maxHeight 480dp: ROTATION_0 gives left 8dp and top
            // (480 - 108) / 2 = 186dp; ROTATION_90 gives left 126dp and top 8dp; ROTATION_270
            // gives left 126dp and top 480 - 108 - 8 = 364dp.
            val thumbnailTop = when (state.orientation) {
                Surface.ROTATION_90 -> spacing
                Surface.ROTATION_270 -> maxHeight - thumbnailWidth - spacing
                else -> (maxHeight - thumbnailWidth) / 2
            }
            // The primary slot comes first inside BoxWithConstraints, so the thumbnail placed
            // after it draws on top.
            PreviewSlot(isFlashing = if (state.isBackCamera) state.isRearFlashing else state.isFrontFlashing, onScale = primaryScale, content = primary)
            BindStack(BoxStyle3(width = "108", height = "108", backgroundColor = "global_color_black_50", borderColor = "global_color_white_100", borderWidth = "1", radius = BindRadius.all("16"), shadow = BindShadow("global_color_black_20", "0", "4", "4")), frame = BlurredMapItem(Modifier.width(thumbnailWidth).height(thumbnailWidth).offset(thumbnailLeft, thumbnailTop))) {
                // The thumbnail takes the opposite flash flag from the primary slot, so each
                // overlay follows the feed it covers.
                PreviewSlot(isFlashing = if (state.isBackCamera) state.isFrontFlashing else state.isRearFlashing, onScale = secondaryScale, content = secondary)
            }
        }
    }
}

@Composable
private fun PreviewSlot(isFlashing: Boolean, onScale: (Float) -> Unit, content: @Composable () -> Unit) {
    BindStack(BoxStyle3(width = "fill-container", height = "fill-container")) {
        // Only the zoom value of the gesture is forwarded, converted to Float; the other two
        // gesture values are dropped, so the controller never receives pan.
        BindTransformGesture(BoxStyle3(width = "fill-container", height = "fill-container"), BindScale(), BindTranslate(), { zoom, _, _ -> onScale(zoom.toFloat()) }) {
            content()
        }
        if (isFlashing) {
            // zIndex 3 raises the white flash overlay above the gesture layer holding the preview
            // in the same stack.
            BindStack(BoxStyle3(width = "fill-container", height = "fill-container", backgroundColor = "global_color_white_100"), frame = BlurredMapItem(Modifier.zIndex(3f))) {}
        }
    }
}

/**
 * ROTATION_180 and ROTATION_0 both map to 0f, so upside-down icons and text are left unturned,
 * while ROTATION_90 and ROTATION_270 turn them by 90 and -90 degrees.
 */
private fun deviceRotationToDegrees(deviceRotation: Int): Float = when (deviceRotation) {
    Surface.ROTATION_90 -> 90f
    Surface.ROTATION_270 -> -90f
    else -> 0f
}
