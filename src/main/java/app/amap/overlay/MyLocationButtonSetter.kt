/*
 * Callable that sets the map UI's my-location button flag from its Boolean argument; the
 * controller argument goes unused.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

/** myLocationButtonEnabled 属性的 Setter。 */
class MyLocationButtonSetter(
    private val map: AMap
) : (AmapMapController, Boolean) -> Unit {
    override fun invoke(p1: AmapMapController, p2: Boolean) {
        map.uiSettings.isMyLocationButtonEnabled = p2
    }
}
