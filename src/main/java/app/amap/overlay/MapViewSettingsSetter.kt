/*
 * Callable bound to one map view; each call hands that view and the given settings to the map-view
 * configurator, forwarding through applyMapViewSettings.
 */
package app.amap.overlay

import app.amap.settings.MapViewSettings
import app.amap.view.MapViewConfigurator
import com.amap.api.maps.MapView

class MapViewSettingsSetter(
    private val mapView: MapView
) : (AmapMapController, MapViewSettings) -> Unit {
    override fun invoke(p1: AmapMapController, p2: MapViewSettings) {
        applyMapViewSettings(p1, p2)
    }

    fun applyMapViewSettings(
        controller: AmapMapController,
        settings: MapViewSettings
    ) {
        MapViewConfigurator.applySettings(mapView, settings)
    }
}
