/*
 * Writes a Boolean to the map's scale-gestures-by-center UI setting; the controller argument is
 * ignored.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

class GestureScaleByCenterSetter(
    private val map: AMap,
) : Function2<AmapMapController, Boolean, Unit> {
    override fun invoke(
        node: AmapMapController,
        value: Boolean,
    ) {
        map.uiSettings.setGestureScaleByMapCenter(value)
    }
}
