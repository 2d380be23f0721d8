/*
 * Keeps the current overlay state and pushes it to a runtime renderer, with three helpers handling
 * screen-edge markers, smooth moves and track playbacks. The renderer is given callbacks into this
 * class that answer from the stored state and the helpers: marker lookup, polyline points,
 * deferred markers and circle ids, and screen-edge refreshes. Clicks, info windows, clearing and
 * camera changes are forwarded to the renderer or to the edge-marker helper.
 */
package app.amap.overlay

import android.content.Context
import app.amap.AmapCoordinateCBO
import app.amap.declaration.EdgeMarkerSync
import app.amap.declaration.SmoothMoveSync
import app.amap.declaration.TrackPlaybackSync
import app.amap.infowindow.ComposeInfoWindowAdapter
import app.amap.infowindow.ComposeInfoWindowRenderModel
import amap.overlay.MarkerLayer
import app.map.animation.AmapOverlayRuntime
import app.marker.move.MarkerEdgeSnapper
import app.marker.move.PolylineMoveManager
import app.marker.move.SmoothMoveManager
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.Marker

class AmapOverlayManager(
    map: AMap,
    mapView: MapView,
    mapContext: Context,
    clickListeners: MapCallbacks
) {
    /**
     * As their uses below show, markers places screen-edge markers, polylines runs smooth moves
     * and circles runs track playbacks.
     */
    private val markers: EdgeMarkerSync = MarkerEdgeSnapper()
    private val polylines: SmoothMoveSync = SmoothMoveManager()
    private val circles: TrackPlaybackSync = PolylineMoveManager()
    private val renderer: MarkerLayer = AmapOverlayRuntime(
        map = map,
        mapView = mapView,
        context = mapContext,
        clickListener = clickListeners,
        markerResolver = polylines::getMarker,
        polylinePointsResolver = this::resolveRuntimePolylinePoints,
        markerDeferredResolver = this::shouldDeferMarkerPositionUpdate,
        deferredCircleIdsResolver = this::resolveDeferredCircleIds,
        screenEdgeRefreshCallback = this::refreshScreenEdgeMarkers
    )
    private var state: AmapOverlayState = AmapOverlayState()

    fun applyState(state: AmapOverlayState) {
        // Stored first because the renderer's callbacks read this field; the renderer then gets
        // the whole state before track playbacks, smooth moves and edge markers are applied
        // through it.
        this.state = state
        renderer.setOverlayState(state)
        circles.addTrackModels(state.trackPlaybacks, renderer)
        polylines.addModels(state.smoothMoves, renderer)
        refreshScreenEdgeMarkers()
    }

    internal fun setAdapter(adapter: ComposeInfoWindowAdapter) {
        renderer.setClickListener(adapter)
    }

    fun clearAll() {
        // Both helpers are bound to the renderer before it clears, and the stored state is reset
        // to an empty one.
        polylines.bind(renderer)
        circles.bind(renderer)
        renderer.clear()
        state = AmapOverlayState()
    }

    internal fun findMarkerItem(marker: Marker): ComposeInfoWindowRenderModel? {
        return renderer.createInfoWindow(marker)
    }

    fun invalidate() {
        renderer.refresh()
    }

    fun handleInfoWindowClick(marker: Marker): Boolean {
        return renderer.onInfoWindowClick(marker)
    }

    fun handleMarkerClick(marker: Marker): Boolean? {
        return renderer.onMarkerClick(marker)
    }

    /** The camera has settled: the screen-edge markers are placed again for the new viewport. */
    fun onCameraChangeFinished() {
        refreshScreenEdgeMarkers()
    }

    fun refreshScreenEdgeMarkers() {
        markers.applyEdgeMarkers(state.screenEdgeMarkers, renderer)
    }

    private fun resolveDeferredCircleIds(): Set<String> {
        return collectSmoothMoveIds(state.smoothMoves)
    }

    // Points of a polyline driven by an active smooth move come from the smooth move first.
    private fun resolveRuntimePolylinePoints(polylineId: String): List<AmapCoordinateCBO>? {
        // Example: if a smooth move that passes isSmoothMoveValid lists polyline "p1" and the
        // smooth-move helper has points for it, those are returned; otherwise, or for any other
        // polyline, the track-playback helper is asked.
        val smoothMoveOwnsPolyline = state.smoothMoves.any { move ->
            isSmoothMoveValid(move) && polylineId in move.controlledPolylineIdSet
        }
        if (smoothMoveOwnsPolyline) {
            polylines.getPolylinePoints(polylineId)?.let { return it }
        }
        return circles.getPolylinePoints(polylineId)
    }

    /**
     * Decided from the current smooth moves and track playbacks, with the smooth-move helper
     * saying which models it holds.
     */
    private fun shouldDeferMarkerPositionUpdate(markerId: String): Boolean {
        return isMarkerDeferred(
            markerId = markerId,
            smoothMoveModels = state.smoothMoves,
            shouldDeferSmoothMovePosition = polylines::containsModel,
            trackPlaybackModels = state.trackPlaybacks
        )
    }

    fun setClickListeners(clickListeners: MapCallbacks) {
        renderer.setMapCallbacks(clickListeners)
    }
}
