/*
 * Shows an image through BindImage and adds pinch zoom, pan, double-tap zoom and
 * pull-down-to-dismiss by transforming its graphics layer. detectBindZoomTransformGestures runs a
 * pointer loop that passes each event's pan and zoom deltas and its pointers to onGesture, then
 * passes the release velocity to onGestureEnd. Those callbacks change the composable's scale,
 * offset and dismiss state. Before each change, the animate flag decides whether the animated
 * values tween over 300 ms or snap. computeMaxOffset works out pan limits from the fitted content
 * size. The clamp helper enforces them strictly on release or resize, while the elastic helper
 * enforces them with resistance during a drag.
 */
package app.renratec.bind.page.foundation.ui.paster

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.max
import app.ui.event.ClickResultEvent
import app.widget.ModifiedRow
import ui.style.ContentScale
import ui.style.ImageStyle

/**
 * A source size of 0 means the aspect ratio is unknown, so pan limits treat the content as filling
 * the viewport. During a gesture, scale may range from gestureMinScale to maxScale * (1 +
 * elasticity); on release it settles back into [minScale, maxScale]. onDismiss returning true
 * keeps the dismiss transform in place; false or no callback springs it back.
 */
@Composable
fun BindZoomableImage(
    path: String,
    sourceWidthPx: Int = 0,
    sourceHeightPx: Int = 0,
    enableZoom: Boolean = true,
    gestureMinScale: Float = 0.5f,
    minScale: Float = 1.0f,
    maxScale: Float = 2.0f,
    elasticity: Float = 0.1f,
    doubleTapScale: Float = 2.0f,
    onGestureReady: (() -> Unit)? = null,
    onTap: (suspend () -> Unit)? = null,
    onScaleChanged: ((scale: Float) -> Unit)? = null,
    enableDismissDrag: Boolean = false,
    onDismissProgress: ((progress: Float) -> Unit)? = null,
    onDismiss: ((offsetXDp: Float, offsetYDp: Float, scale: Float, progress: Float) -> Boolean)? = null,
) {
    val scope = rememberCoroutineScope()
    val localDensity = LocalDensity.current
    // Zoom and load state are keyed on path and source size, so a new image or new dimensions
    // restarts at minScale and allows onGestureReady to fire again. Viewport and dismiss state are
    // keyed on path only.
    var scale by remember(path, sourceWidthPx, sourceHeightPx) { mutableFloatStateOf(minScale) }
    var offset by remember(path, sourceWidthPx, sourceHeightPx) { mutableStateOf(Offset.Zero) }
    var animate by remember(path, sourceWidthPx, sourceHeightPx) { mutableStateOf(false) }
    var loaded by remember(path, sourceWidthPx, sourceHeightPx) { mutableStateOf(false) }
    var gestureReadyNotified by remember(path, sourceWidthPx, sourceHeightPx) { mutableStateOf(false) }
    var viewportSize by remember(path) { mutableStateOf(IntSize.Zero) }
    var dismissOffset by remember(path) { mutableStateOf(Offset.Zero) }
    var dismissScale by remember(path) { mutableFloatStateOf(1f) }
    var dismissProgress by remember(path) { mutableFloatStateOf(0f) }
    // VelocityTracker reports pixels per second, so the threshold is 1000 dp per second converted
    // to pixels.
    val dismissVelocityThreshold = with(localDensity) { 1000.dp.toPx() }

    // While animate is false, snap() makes each value follow its target at once so gesture frames
    // track the fingers. Double-tap and release set animate to true to get a 300 ms tween.
    val animatedScale by animateFloatAsState(scale, if (animate) tween(300) else snap())
    val animatedOffsetX by animateFloatAsState(offset.x, if (animate) tween(300) else snap())
    val animatedOffsetY by animateFloatAsState(offset.y, if (animate) tween(300) else snap())
    val animatedDismissOffsetX by animateFloatAsState(dismissOffset.x, if (animate) tween(300) else snap())
    val animatedDismissOffsetY by animateFloatAsState(dismissOffset.y, if (animate) tween(300) else snap())
    val animatedDismissScale by animateFloatAsState(dismissScale, if (animate) tween(300) else snap())

    // onGestureReady fires at most once per image and only while zoom is enabled. If zoom is
    // enabled after loading, the effect below sends it instead.
    fun handleLoaded() {
        loaded = true
        if (enableZoom && !gestureReadyNotified) {
            gestureReadyNotified = true
            onGestureReady?.invoke()
        }
    }

    // Turning zoom off resets every transform without animation and reports scale minScale and
    // progress 0, so listeners do not keep stale values.
    LaunchedEffect(enableZoom) {
        if (!enableZoom) {
            animate = false
            scale = minScale
            offset = Offset.Zero
            dismissOffset = Offset.Zero
            dismissScale = 1f
            dismissProgress = 0f
            onDismissProgress?.invoke(0f)
            onScaleChanged?.invoke(minScale)
        } else if (loaded && !gestureReadyNotified) {
            gestureReadyNotified = true
            onGestureReady?.invoke()
        }
    }

    // A new viewport or source size can shrink the pan limits, so the current offset is
    // re-clamped. Until the viewport is measured, this is skipped.
    LaunchedEffect(viewportSize, sourceWidthPx, sourceHeightPx) {
        if (viewportSize != IntSize.Zero) {
            offset = clampOffsetWithBounds(offset, scale, viewportSize, sourceWidthPx, sourceHeightPx)
        }
    }

    // onSizeChanged supplies the viewport size used for pan limits. Zoom and dismiss scales
    // multiply and offsets add; for example, scale 2 with dismissScale 0.9 draws at 1.8.
    val imageModifier = Modifier
        .onSizeChanged { viewportSize = it }
        .graphicsLayer {
            scaleX = animatedScale * animatedDismissScale
            scaleY = animatedScale * animatedDismissScale
            translationX = animatedOffsetX + animatedDismissOffsetX
            translationY = animatedOffsetY + animatedDismissOffsetY
        }
        .pointerInput(path, enableZoom) {
            if (!enableZoom) return@pointerInput
            detectTapGestures(
                onDoubleTap = {
                    animate = true
                    scale = if (scale <= minScale) doubleTapScale else minScale
                    offset = Offset.Zero
                    onScaleChanged?.invoke(scale)
                },
                onTap = {
                    if (onTap != null) {
                        // onTap suspends, so it runs in the composition's coroutine scope instead
                        // of inside the tap detector.
                        scope.launch { onTap() }
                    }
                },
            )
        }
        .pointerInput(path, enableZoom, viewportSize, sourceWidthPx, sourceHeightPx) {
            // Restarting on these keys gives the block fresh source dimensions and also drops any
            // accumulated dismissDragOffset.
            if (!enableZoom) return@pointerInput
            // Accumulated single-finger drag used to detect the pull-down-to-dismiss gesture
            var dismissDragOffset = Offset.Zero
            detectBindZoomTransformGestures(
                this,
                onGesture = onGesture@{ pan, zoom, changes ->
                    animate = false
                    // A second pointer during a dismiss drag cancels the dismiss: its state
                    // springs back and the event continues as ordinary zoom or pan.
                    if (dismissProgress > 0f && changes.size != 1) {
                        animate = true
                        dismissDragOffset = Offset.Zero
                        dismissOffset = Offset.Zero
                        dismissScale = 1f
                        dismissProgress = 0f
                        onDismissProgress?.invoke(0f)
                    }
                    // Dismiss dragging only applies at rest scale with exactly one pointer and no
                    // zoom change.
                    if (enableDismissDrag && scale <= minScale && changes.size == 1 && zoom == 1f) {
                        dismissDragOffset += pan
                        // A dismiss drag starts when accumulated y exceeds 1.2 times the
                        // horizontal distance. For example, (30, 40) starts one because 40 > 36,
                        // while (40, 40) does not. Once progress is above 0, the drag continues in
                        // any direction.
                        val isDownwardDrag = dismissDragOffset.y > 0f &&
                            dismissDragOffset.y > abs(dismissDragOffset.x) * 1.2f
                        if (dismissProgress > 0f || isDownwardDrag) {
                            // Flooring dragY at 0 means dragging back up lowers progress to 0
                            // without letting the image move above its rest position.
                            val dragY = dismissDragOffset.y.coerceAtLeast(0f)
                            // Progress reaches 1 at 40% of viewport height. For example, a height
                            // of 1000 gives 400 px; a 200 px drag gives progress 0.5 and
                            // dismissScale 0.9. The floor of 1 avoids dividing by zero before
                            // measurement.
                            val dismissDistance = (viewportSize.height * 0.4f).coerceAtLeast(1f)
                            dismissProgress = (dragY / dismissDistance).coerceIn(0f, 1f)
                            dismissOffset = Offset(dismissDragOffset.x, dragY)
                            // Shrinks down to 80% at full dismiss progress
                            dismissScale = 1f - dismissProgress * (1f - 0.8f)
                            // Consuming the dismiss drag's changes marks the event as handled for
                            // other pointer handlers.
                            changes.forEach { it.consume() }
                            onDismissProgress?.invoke(dismissProgress)
                            return@onGesture
                        }
                    }
                    // For example, maxScale 2 with elasticity 0.1 lets a pinch reach 2.2 and go as
                    // low as gestureMinScale; release pulls it back into range.
                    scale = (scale * zoom).coerceIn(gestureMinScale, maxScale * (elasticity + 1f))
                    if (scale > minScale) {
                        // Panning only applies above minScale, and it may overshoot the limits
                        // with resistance. At or below minScale, the image stays centred.
                        offset = elasticOffsetWithBounds(offset + pan, scale, viewportSize, sourceWidthPx, sourceHeightPx)
                    } else {
                        offset = Offset.Zero
                    }
                    // A one-finger pan at unchanged zoom is left unconsumed, so other handlers
                    // still see it.
                    if (zoom != 1f || changes.size >= 2) {
                        changes.forEach { it.consume() }
                    }
                    onScaleChanged?.invoke(scale)
                },
                onGestureEnd = onGestureEnd@{ velocityY ->
                    dismissDragOffset = Offset.Zero
                    // This release branch ends a dismiss drag; it never falls through to zoom
                    // settling.
                    if (dismissProgress > 0f || dismissOffset != Offset.Zero) {
                        // Dismissal is offered once the drag reaches 20% of viewport height, for
                        // example 200 px on a height of 1000, or on a downward release at the
                        // velocity threshold. Offsets reach onDismiss in dp.
                        if (dismissOffset.y >= viewportSize.height * 0.2f || velocityY >= dismissVelocityThreshold) {
                            val dismissed = onDismiss?.invoke(
                                with(localDensity) { dismissOffset.x.toDp().value },
                                with(localDensity) { dismissOffset.y.toDp().value },
                                dismissScale,
                                dismissProgress,
                            ) == true
                            // When onDismiss reports true, the dismiss transform is left as it is.
                            if (dismissed) return@onGestureEnd
                        }
                        // Otherwise the dismiss transform animates back to rest and progress is
                        // reported as 0.
                        animate = true
                        dismissOffset = Offset.Zero
                        dismissScale = 1f
                        dismissProgress = 0f
                        onDismissProgress?.invoke(0f)
                        return@onGestureEnd
                    }
                    animate = true
                    // An ordinary release animates into the limits: below minScale it also
                    // recentres, above maxScale it trims to maxScale. The strict clamp then
                    // removes any rubber-band overshoot.
                    if (scale < minScale) {
                        scale = minScale
                        offset = Offset.Zero
                    } else if (scale > maxScale) {
                        scale = maxScale
                    }
                    offset = clampOffsetWithBounds(offset, scale, viewportSize, sourceWidthPx, sourceHeightPx)
                    onScaleChanged?.invoke(scale)
                },
            )
        }

    // onRenderReady only marks the image loaded. Success and error both go through handleLoaded,
    // so gesture readiness is signalled even when loading fails.
    BindImage(
        path,
        style = ImageStyle("fill-container", "fill-container", scaleMode = ContentScale.FIT),
        event = ClickResultEvent(
            onRenderReady = { loaded = true },
            onSuccess = ::handleLoaded,
            onError = ::handleLoaded,
        ),
        modifier = ModifiedRow(imageModifier),
    )
}

// Rubber-band offset: allowed past the bounds, but with resistance
private fun elasticOffsetWithBounds(
    offset: Offset,
    scale: Float,
    viewportSize: IntSize,
    sourceWidth: Int,
    sourceHeight: Int,
): Offset {
    val bound = computeMaxOffset(scale, viewportSize, sourceWidth, sourceHeight)
    return Offset(
        applyOverscrollResistance(offset.x, bound.x),
        applyOverscrollResistance(offset.y, bound.y),
    )
}

/**
 * Only OverscrollResistanceFactor of the distance past the limit is kept. For example, bound 100
 * and value 160 give 100 + 60 * 0.35 = 121, and -160 gives -121.
 */
private fun applyOverscrollResistance(
    value: Float,
    bound: Float,
): Float {
    return when {
        value > bound -> bound + (value - bound) * OverscrollResistanceFactor
        value < -bound -> -bound + (value + bound) * OverscrollResistanceFactor
        else -> value
    }
}

// Largest pan offset on each axis that keeps the fitted content covering the viewport
private fun computeMaxOffset(
    scale: Float,
    viewportSize: IntSize,
    sourceWidth: Int,
    sourceHeight: Int,
): Offset {
    // An unmeasured viewport gives zero limits, which pins the offset at the centre.
    if (viewportSize.width <= 0 || viewportSize.height <= 0) return Offset.Zero
    val baseWidth = viewportSize.width.toFloat()
    val baseHeight = viewportSize.height.toFloat()
    val contentWidth: Float
    val contentHeight: Float
    // The content is fitted inside the viewport. For example, a 1000x2000 viewport (ratio 0.5) and
    // a 1600x900 source (ratio about 1.78) fill the width, giving content 1000x562.5. At scale 2,
    // maxX = (2000 - 1000) / 2 = 500, and maxY is floored at 0 because 1125 is less than 2000.
    if (sourceWidth > 0 && sourceHeight > 0) {
        val ratio = sourceWidth.toFloat() / sourceHeight
        val baseRatio = baseWidth / baseHeight
        if (ratio > baseRatio) {
            contentWidth = baseWidth
            contentHeight = baseWidth / ratio
        } else {
            contentHeight = baseHeight
            contentWidth = ratio * baseHeight
        }
    } else {
        // With an unknown source size, the content is assumed to fill the viewport.
        contentWidth = baseWidth
        contentHeight = baseHeight
    }
    val maxOffsetX = max((contentWidth * scale - baseWidth) / 2f, 0f)
    val maxOffsetY = max((contentHeight * scale - baseHeight) / 2f, 0f)
    return Offset(maxOffsetX, maxOffsetY)
}

private fun clampOffsetWithBounds(
    offset: Offset,
    scale: Float,
    viewportSize: IntSize,
    sourceWidth: Int,
    sourceHeight: Int,
): Offset {
    // The offset is clamped strictly into [-max, max] on each axis.
    val maxOffset = computeMaxOffset(scale, viewportSize, sourceWidth, sourceHeight)
    return Offset(
        offset.x.coerceIn(-maxOffset.x, maxOffset.x),
        offset.y.coerceIn(-maxOffset.y, maxOffset.y),
    )
}

/**
 * Each gesture goes through one awaitEachGesture pass. It ends when all pointers lift or when a
 * change arrives already consumed; onGestureEnd is called in either case.
 */
private suspend fun detectBindZoomTransformGestures(
    pointerInputScope: PointerInputScope,
    onGesture: (pan: Offset, zoom: Float, changes: List<PointerInputChange>) -> Unit,
    onGestureEnd: (velocityY: Float) -> Unit,
) {
    pointerInputScope.awaitEachGesture {
        var rotation = 0f
        var zoom = 1f
        var pan = Offset.Zero
        var pastTouchSlop = false
        val touchSlop = viewConfiguration.touchSlop
        // requireUnconsumed = false lets a gesture start even when another handler has already
        // consumed the down.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Main)
        // Velocity follows a single pointer. When that pointer is no longer in the event, tracking
        // switches to the first change.
        var trackedPointerId = down.id
        val velocityTracker = VelocityTracker()
        velocityTracker.addPosition(down.uptimeMillis, down.position)
        do {
            val event = awaitPointerEvent(PointerEventPass.Main)
            // canceled is computed before onGesture runs, so this handler's own consumption of an
            // event does not end its gesture.
            val canceled = event.changes.any { it.isConsumed }
            if (!canceled) {
                val trackedChange = event.changes.firstOrNull { it.id == trackedPointerId } ?: event.changes.first()
                trackedPointerId = trackedChange.id
                velocityTracker.addPosition(trackedChange.uptimeMillis, trackedChange.position)
                val zoomChange = event.calculateZoom()
                val rotationChange = event.calculateRotation()
                val panChange = event.calculatePan()
                // Before the slop is crossed, motion is accumulated. Zoom is measured as arc
                // distance on the centroid circle; for example, centroid size 200 with zoom 1.05
                // gives 10 px. Rotation is converted to arc length the same way.
                if (!pastTouchSlop) {
                    zoom *= zoomChange
                    rotation += rotationChange
                    pan += panChange
                    val centroidSize = event.calculateCentroidSize(useCurrent = false)
                    val zoomMotion = abs(1 - zoom) * centroidSize
                    val rotationMotion = abs(PI.toFloat() * rotation * centroidSize / 180f)
                    val panMotion = pan.getDistance()
                    if (zoomMotion > touchSlop || rotationMotion > touchSlop || panMotion > touchSlop) {
                        pastTouchSlop = true
                    }
                }
                if (pastTouchSlop) {
                    // Rotation is only used to check the slop. A rotation-only event still calls
                    // onGesture, with zero pan and zoom 1.
                    if (rotationChange != 0f || zoomChange != 1f || panChange != Offset.Zero) {
                        event.calculateCentroid(useCurrent = false)
                        onGesture(panChange, zoomChange, event.changes)
                    }
                }
            }
        } while (!canceled && event.changes.any { it.pressed })
        // The vertical velocity is in pixels per second, positive downward.
        onGestureEnd(velocityTracker.calculateVelocity().y)
    }
}

/**
 * This is the fraction of any drag past the pan limit that is applied to the offset.
 */
private const val OverscrollResistanceFactor = 0.35f
