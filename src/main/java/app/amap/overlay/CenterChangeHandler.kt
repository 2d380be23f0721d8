/*
 * Updater that moves the camera when the requested center point changes. A null point is ignored
 * and the camera stays where it is. A non-null point is logged with its coordinates and bounds,
 * then passed to applyCenterPoint with the held map, view and camera helper.
 */
package app.amap.overlay

import amap.AmapCamera
import app.amap.AmapCenterPointCBO
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import logging.Logger

internal class CenterChangeHandler(private val map: AMap,
                                  private val view: MapView,
                                  private val centerHelper: AmapCamera) : (AmapMapController, AmapCenterPointCBO?) -> Unit {
    override fun invoke(p1: AmapMapController, p2: AmapCenterPointCBO?) {
        if (p2 != null) {
            Logger.getInstance().d(
                "map_demo_center_android pointToCenter changed x=${p2.x} y=${p2.y} maxX=${p2.maxX} maxY=${p2.maxY}"
            )
            applyCenterPoint(map, view, p2, centerHelper)
        }
    }
}
