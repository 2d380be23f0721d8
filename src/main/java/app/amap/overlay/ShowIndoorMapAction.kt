/*
 * Wraps an AMap as a two-argument function that turns its indoor map on or off; the controller
 * argument goes unused.
 */
package app.amap.overlay

import com.amap.api.maps.AMap
import kotlin.jvm.internal.Lambda

/**
 * Show/hide the indoor map.
 */
class ShowIndoorMapAction(private val map: AMap) : Lambda<Unit>(2), (AmapMapController, Boolean) -> Unit {
    override fun invoke(
        receiver: AmapMapController,
        visible: Boolean,
    ) {
        map.showIndoorMap(visible)
    }
}
