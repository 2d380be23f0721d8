/*
 * Builds a new AmapMapController on each call from the map, view, callbacks, density and layout
 * direction it was given. When camera is null, AmapCamera.create() is called again on every
 * invocation.
 */
package app.amap.overlay

import amap.AmapCamera
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView

class MapStateFactory(
    private val map: AMap,
    private val view: MapView,
    private val state: MapCallbacks,
    private val camera: AmapCamera?,
    private val coroutineScope: Density,
    private val onDisposeFunction: LayoutDirection,
) : Function0<AmapMapController> {
    override fun invoke(): AmapMapController {
        return AmapMapController(
            map = map,
            mapView = view,
            clickListeners = state,
            amapCamera = camera ?: AmapCamera.create(),
            density = coroutineScope,
            layoutDirection = onDisposeFunction,
        )
    }
}
