/*
 * Writes a Boolean to the map's zoom-gestures UI setting; the controller argument is ignored.
 */
package app.amap.overlay

import com.amap.api.maps.AMap

class ZoomGesturesSetter(
    private val map: AMap,
) : Function2<AmapMapController, Boolean, Unit> {
    override fun invoke(
        node: AmapMapController,
        value: Boolean,
    ) {
        map.uiSettings.isZoomGesturesEnabled = value
    }
}
