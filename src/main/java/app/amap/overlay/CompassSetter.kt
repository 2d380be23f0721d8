/*
 * Writes a Boolean to the map's compass-enabled UI setting; the controller argument is ignored.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

class CompassSetter(
    private val map: AMap,
) : Function2<AmapMapController, Boolean, Unit> {
    override fun invoke(
        node: AmapMapController,
        value: Boolean,
    ) {
        map.uiSettings.isCompassEnabled = value
    }
}
