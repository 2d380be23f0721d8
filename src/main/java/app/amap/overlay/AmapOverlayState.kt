/*
 * A snapshot of everything the overlay manager draws. Markers and polylines are keyed by id in
 * insertion-ordered maps. As a data class, its equality compares all six collections, and that
 * decides whether a recomposition reapplies the state.
 */
package app.amap.overlay

import amap.node.AmapCircleCBO
import amap.node.AmapMarkerNodeModel
import amap.node.AmapPolylineNodeModel
import app.amap.AmapTrackPlaybackCBO
import app.amap.AmapScreenEdgeMarkerCBO as ScreenEdgeMarker
import app.amap.AmapSmoothMoveCBO as SmoothMove

data class AmapOverlayState(
    val markers: LinkedHashMap<String, AmapMarkerNodeModel> = LinkedHashMap(),
    val polylines: LinkedHashMap<String, AmapPolylineNodeModel> = LinkedHashMap(),
    val circles: List<AmapCircleCBO> = emptyList(),
    val trackPlaybacks: List<AmapTrackPlaybackCBO> = emptyList(),
    val smoothMoves: List<SmoothMove> = emptyList(),
    val screenEdgeMarkers: List<ScreenEdgeMarker> = emptyList(),
)
