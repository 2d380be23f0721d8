/*
 * Callable bound to one map; each call sets that map's maximum zoom level to the given value.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

class MaxZoomLevelSetter(

    private val map: AMap,

    ) : (AmapMapController, Float) -> Unit {
    override fun invoke(p1: AmapMapController, p2: Float) {
        applyMaxZoomLevel(p1, p2)
    }

    fun applyMaxZoomLevel(
        controller: AmapMapController,
        zoom: Float,
    ) {
        map.setMaxZoomLevel(zoom)
    }
}
