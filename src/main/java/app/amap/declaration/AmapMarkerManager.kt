package app.amap.declaration

import app.amap.AmapCoordinateCBO
import app.amap.AmapSmoothMoveCBO as SmoothMove
import amap.node.ScreenPoint

/**
 * Markers are addressed by string id, and visibility is tracked apart from presence.
 */
interface AmapMarkerManager {
    val markerCount: Int
    val visibleCount: Int

    fun getMarker(markerId: String): AmapCoordinateCBO?
    fun removeMarker(markerId: String)
    fun showMarker(markerId: String)
    fun hideMarker(markerId: String)
    fun updateMarker(markerId: String, position: AmapCoordinateCBO)
    fun setMarkerPosition(markerId: String, position: AmapCoordinateCBO)
    fun setMarkerVisible(markerId: String, visible: Boolean)
    fun containsMarker(markerId: String): Boolean
    fun removeAll()
    fun clear()
    /**
     * The style type is ScreenPoint, as named.
     */
    fun getDefaultStyle(): ScreenPoint
    fun buildStyle(coordinate: AmapCoordinateCBO): ScreenPoint
    fun setMarkerStyle(markerId: String, style: ScreenPoint)
    fun addModel(model: SmoothMove, position: AmapCoordinateCBO)

    /** Polylines are drawn again from the runtime points (smooth moves and track playbacks change them). */
    fun refreshPolylines()
}
