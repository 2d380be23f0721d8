/*
 * Bundles a user coordinate with map properties and settings, whose types are imported under the
 * aliases MapProperties and MapSettings.
 */
package app.model2

import app.amap.AmapCoordinateCBO
import app.amap.AmapPropertiesCBO as MapProperties
import app.amap.AmapSettingsCBO as MapSettings

data class MapPickerLoadOBO(
    val userCoordinate: AmapCoordinateCBO,
    val mapProperties: MapProperties,
    val mapUiSettings: MapSettings,
)
