/*
 * Callable that forwards its Boolean to the map's text display, ignoring the controller argument.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

/** showMapText 属性的 Setter。 */
class MapTextSetter(
    private val map: AMap
) : (AmapMapController, Boolean) -> Unit {
    override fun invoke(p1: AmapMapController, p2: Boolean) {
        map.showMapText(p2)
    }
}
