/*
 * Callable that forwards its Boolean to the map's building display; the controller argument goes
 * unused.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

/** showBuildings 属性的 Setter。 */
class BuildingsSetter(
    private val map: AMap
) : (AmapMapController, Boolean) -> Unit {
    override fun invoke(p1: AmapMapController, p2: Boolean) {
        map.showBuildings(p2)
    }

}
