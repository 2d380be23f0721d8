/*
 * Writes a Boolean to the map's traffic-layer flag; the controller argument is ignored.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

class TrafficSetter(
    private val map: AMap,
) : Function2<AmapMapController, Boolean, Unit> {
    override fun invoke(
        node: AmapMapController,
        value: Boolean,
    ) {
        map.isTrafficEnabled = value
    }
}
