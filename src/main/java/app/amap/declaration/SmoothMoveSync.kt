/*
 * Declares a smooth-move sync that binds to a marker manager, takes move models, and answers
 * lookups for polyline points, markers and models.
 */
package app.amap.declaration

import app.amap.AmapCoordinateCBO
import app.amap.AmapSmoothMoveCBO as SmoothMove

interface SmoothMoveSync {
    fun bind(markerManager: AmapMarkerManager)
    fun addModels(models: List<SmoothMove>, markerManager: AmapMarkerManager)
    fun getPolylinePoints(polylineId: String): List<AmapCoordinateCBO>?
    fun getMarker(markerId: String): AmapCoordinateCBO?
    fun containsModel(model: SmoothMove): Boolean
}
