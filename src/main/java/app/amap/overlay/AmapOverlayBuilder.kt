/*
 * Holds the overlays registered during composition in six Compose snapshot-state maps, one per
 * overlay kind, and copies them into an immutable bundle on demand. Put adds or replaces an entry,
 * remove drops it, and build snapshots all current values.
 */
package app.amap.overlay

import amap.node.AmapCircleCBO
import amap.node.AmapMarkerNodeModel
import amap.node.AmapPolylineNodeModel
import androidx.compose.runtime.mutableStateMapOf
import app.amap.AmapSmoothMoveCBO
import app.amap.AmapTrackPlaybackCBO
import app.amap.AmapScreenEdgeMarkerCBO as ScreenEdgeMarker

/**
 * Reads of these snapshot-state maps during composition are tracked, so a put or remove makes
 * those readers recompose.
 */
class AmapOverlayBuilder {
    val markers = mutableStateMapOf<String, AmapMarkerNodeModel>()
    val polylines = mutableStateMapOf<String, AmapPolylineNodeModel>()
    val circles = mutableStateMapOf<String, AmapCircleCBO>()
    val trackPlaybacks = mutableStateMapOf<String, AmapTrackPlaybackCBO>()
    val smoothMoves = mutableStateMapOf<String, AmapSmoothMoveCBO>()
    val screenEdgeMarkers = mutableStateMapOf<String, ScreenEdgeMarker>()

    /**
     * Each list is a copy taken now, so later puts and removes leave an already built bundle
     * unchanged.
     */
    fun build(): AmapOverlayBundle =
        AmapOverlayBundle(
            markers = markers.values.toList(),
            polylines = polylines.values.toList(),
            circles = circles.values.toList(),
            trackPlaybacks = trackPlaybacks.values.toList(),
            smoothMoves = smoothMoves.values.toList(),
            screenEdgeMarkers = screenEdgeMarkers.values.toList(),
        )

    /**
     * Keyed by the marker's own id, so a second marker with the same id replaces the first.
     */
    fun putMarker(marker: AmapMarkerNodeModel) {
        markers[marker.id] = marker
    }

    fun removeMarker(markerId: String) {
        markers.remove(markerId)
    }

    fun putPolyline(polyline: AmapPolylineNodeModel) {
        polylines[polyline.id] = polyline
    }

    fun removePolyline(polylineId: String) {
        polylines.remove(polylineId)
    }

    /**
     * From here on entries use a caller-supplied key instead of an id on the model; reusing a key
     * replaces the entry, and removing an unknown key does nothing.
     */
    fun putCircle(circleKey: String, circle: AmapCircleCBO) {
        circles[circleKey] = circle
    }

    fun removeCircle(circleKey: String) {
        circles.remove(circleKey)
    }

    fun putSmoothMove(smoothMoveKey: String, smoothMove: AmapSmoothMoveCBO) {
        smoothMoves[smoothMoveKey] = smoothMove
    }

    fun removeSmoothMove(smoothMoveKey: String) {
        smoothMoves.remove(smoothMoveKey)
    }

    fun putScreenEdgeMarker(markerKey: String, screenEdgeMarker: ScreenEdgeMarker) {
        screenEdgeMarkers[markerKey] = screenEdgeMarker
    }

    fun removeScreenEdgeMarker(markerKey: String) {
        screenEdgeMarkers.remove(markerKey)
    }

    fun putTrackPlayback(trackPlaybackKey: String, trackPlayback: AmapTrackPlaybackCBO) {
        trackPlaybacks[trackPlaybackKey] = trackPlayback
    }

    fun removeTrackPlayback(trackPlaybackKey: String) {
        trackPlaybacks.remove(trackPlaybackKey)
    }
}
