/*
 * Callable bound to one map; each call sets that map's minimum zoom level to the given value.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

class MinZoomLevelSetter(
    private val map: AMap
) : (AmapMapController, Float) -> Unit {
    override fun invoke(p1: AmapMapController, p2: Float) {
        applyMinZoomLevel(p1, p2)
    }

    fun applyMinZoomLevel(
        controller: AmapMapController,
        zoom: Float
    ) {
        map.setMinZoomLevel(zoom)
    }
}
