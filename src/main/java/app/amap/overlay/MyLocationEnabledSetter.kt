/*
 * Callable that sets the map's my-location flag from its Boolean argument, ignoring the controller
 * parameter.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

/** myLocationEnable 属性的 Setter。 */
class MyLocationEnabledSetter(
    private val map: AMap
) : (AmapMapController, Boolean) -> Unit {
    override fun invoke(p1: AmapMapController, p2: Boolean) {
        map.isMyLocationEnabled = p2
    }
}
