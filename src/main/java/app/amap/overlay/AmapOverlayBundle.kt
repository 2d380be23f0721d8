/*
 * Immutable set of overlay lists, one per kind, that the builder produces; every list defaults to
 * empty, so a bundle made with no arguments describes a map with no overlays.
 */
package app.amap.overlay

import amap.node.AmapCircleCBO
import amap.node.AmapMarkerNodeModel
import amap.node.AmapPolylineNodeModel
import app.amap.AmapSmoothMoveCBO
import app.amap.AmapTrackPlaybackCBO
import app.amap.AmapScreenEdgeMarkerCBO as ScreenEdgeMarker

data class AmapOverlayBundle(
    val markers: List<AmapMarkerNodeModel> = emptyList(),
    val polylines: List<AmapPolylineNodeModel> = emptyList(),
    val circles: List<AmapCircleCBO> = emptyList(),
    val trackPlaybacks: List<AmapTrackPlaybackCBO> = emptyList(),
    val smoothMoves: List<AmapSmoothMoveCBO> = emptyList(),
    val screenEdgeMarkers: List<ScreenEdgeMarker> = emptyList(),
)
