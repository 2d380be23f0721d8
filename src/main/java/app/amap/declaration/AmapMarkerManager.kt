package app.amap.declaration

import app.amap.AmapCoordinateCBO
import app.amap.AmapSmoothMoveCBO as SmoothMove
import amap.node.ScreenPoint

/**
 * Markers are addressed by string id, and visibility is tracked apart from presence.
 */
interface AmapMarkerManager {
    val mapWidth: Int
    val mapHeight: Int

    fun getMarker(markerId: String): AmapCoordinateCBO?
    fun removeMarker(markerId: String)
    fun showMarker(markerId: String)
    fun hideMarker(markerId: String)
    fun updateMarker(markerId: String, position: AmapCoordinateCBO)
    fun setMarkerPosition(markerId: String, position: AmapCoordinateCBO)
    fun setMarkerVisible(markerId: String, visible: Boolean)
    fun containsMarker(markerId: String): Boolean
    fun refreshInfoWindows()
    fun clear()
    /**
     * The map centre on screen, where a followed marker stays.
     */
    fun getScreenCenter(): ScreenPoint
    fun toScreenPoint(coordinate: AmapCoordinateCBO): ScreenPoint
    fun setMarkerScreenPosition(markerId: String, point: ScreenPoint)
    fun followWithCamera(model: SmoothMove, position: AmapCoordinateCBO)

    /** Polylines are drawn again from the runtime points (smooth moves and track playbacks change them). */
    fun refreshPolylines()
}
