/*
 * Emits one overlay node into a map composition and supplies the checks that decide which smooth
 * moves and track playbacks currently drive marker positions. The node and its manager are built
 * on first emission. Later recompositions route state, center point and listeners through the
 * updater objects into the node's setters.
 */
package app.amap.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode
import androidx.compose.runtime.currentComposer
import amap.AmapContainerCache
import app.amap.AmapCenterPointCBO
import app.amap.AmapTrackPlaybackCBO
import app.amap.AmapSmoothMoveCBO as SmoothMove

@Composable
fun AmapOverlayRuntime(
    state: AmapOverlayState,
    clickListeners: MapCallbacks,
    active: Boolean,
    pointToCenter: AmapCenterPointCBO?,
) {
    // Map, view and runtime-applier registration all come from this applier, so any other applier
    // type fails at once.
    val mapApplier = currentComposer.applier as? MapNodeApplier
        ?: throw IllegalStateException("AmapOverlayRuntime must be used inside AmapContainer")

    // Nothing is emitted while inactive or until the map view is ready, so no overlay node exists
    // before then.
    if (!active || !AmapContainerCache.isMapReady(mapApplier.mapView)) {
        return
    }

    // The factory runs only for a new node, so the manager keeps the listeners from that
    // composition. The set calls invoke an updater only when the value is not equal to the
    // previous one.
    ComposeNode<AmapOverlayNode, MapNodeApplier>(
        factory = {
            val map = mapApplier.map
            val mapView = mapApplier.mapView
            AmapOverlayNode(
                mapApplier = mapApplier,
                runtimeApplier = AmapOverlayManager(
                    map = map,
                    mapView = mapView,
                    mapContext = mapView.context.applicationContext,
                    clickListeners = clickListeners,
                ),
                clickListeners = clickListeners,
                state = state,
                pointToCenter = pointToCenter,
            )
        },
        update = {
            set(state, SmoothMoveStateUpdater)
            set(pointToCenter, PointToCenterUpdater)
            set(clickListeners, ClickListenersUpdater)
        },
    )
}

/**
 * All three must hold. For example, sessionId 0 or an empty movingMarkerId makes the model invalid
 * even when it is ready to start.
 */
internal fun isSmoothMoveValid(model: SmoothMove): Boolean {
    return model.isReadyToStart &&
        model.sessionId > 0 &&
        model.movingMarkerId.isNotEmpty()
}

/**
 * Mutates both objects and returns the next one. Any camera callbacks already set on next are
 * overwritten by the internal ones.
 */
fun mergeClickListeners(
    previousClickListeners: MapCallbacks,
    nextClickListeners: MapCallbacks,
    onCameraChangedInternal: () -> Unit,
    onCameraChangeFinishedInternal: () -> Unit,
): MapCallbacks {
    // Move the node-owned internal camera callbacks from the previous listeners to the next ones.
    previousClickListeners.onCameraMoved = {}
    previousClickListeners.onCameraSettled = {}
    nextClickListeners.onCameraMoved = onCameraChangedInternal
    nextClickListeners.onCameraSettled = onCameraChangeFinishedInternal
    return nextClickListeners
}

/**
 * Produces the union of circle ids from valid models only; duplicates collapse, and an empty list
 * gives an empty set.
 */
fun collectSmoothMoveIds(smoothMoveModels: List<SmoothMove>): Set<String> {
    return buildSet {
        smoothMoveModels.forEach { model ->
            if (!isSmoothMoveValid(model)) {
                return@forEach
            }
            addAll(model.controlledCircleIdSet)
        }
    }
}

// Whether the marker's position is currently driven by a smooth move or a track playback.
fun isMarkerDeferred(
    markerId: String,
    smoothMoveModels: List<SmoothMove>,
    shouldDeferSmoothMovePosition: (SmoothMove) -> Boolean,
    trackPlaybackModels: List<AmapTrackPlaybackCBO>,
): Boolean {
    // A valid smooth move always defers markers it controls, but defers its own moving marker only
    // when shouldDeferSmoothMovePosition agrees.
    smoothMoveModels.any { model ->
        if (!isSmoothMoveValid(model)) {
            return@any false
        }

        if (model.controlledMarkerIdSet.contains(markerId)) {
            return@any true
        }

        model.movingMarkerId == markerId && shouldDeferSmoothMovePosition(model)
    }.let { shouldSkip ->
        if (shouldSkip) {
            return true
        }
    }

    // Reached only if no smooth move matched. The marker is deferred by a playback that moves it,
    // is ready and has at least one frame.
    trackPlaybackModels.forEach { model ->
        if (model.movingMarkerId == markerId && model.isReadyToPlay && model.frameModels.isNotEmpty()) {
            return true
        }
    }
    return false
}

/**
 * Forwards each new state to setState, which reapplies it in full.
 */
private object SmoothMoveStateUpdater : (AmapOverlayNode, AmapOverlayState) -> Unit {
    override fun invoke(p1: AmapOverlayNode, p2: AmapOverlayState) {
        p1.setState(p2)
    }
}

private object PointToCenterUpdater : (AmapOverlayNode, AmapCenterPointCBO?) -> Unit {
    override fun invoke(p1: AmapOverlayNode, p2: AmapCenterPointCBO?) {
        p1.setPointToCenter(p2)
    }
}

private object ClickListenersUpdater : (AmapOverlayNode, MapCallbacks) -> Unit {
    override fun invoke(p1: AmapOverlayNode, p2: MapCallbacks) {
        p1.updateClickListeners(p2)
    }
}
