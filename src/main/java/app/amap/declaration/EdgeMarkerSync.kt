/*
 * Declares the contract for applying a list of screen-edge markers through a marker manager.
 */
package app.amap.declaration

import app.amap.AmapScreenEdgeMarkerCBO as ScreenEdgeMarker

interface EdgeMarkerSync {
    fun applyEdgeMarkers(markers: List<ScreenEdgeMarker>, markerManager: AmapMarkerManager)
}
