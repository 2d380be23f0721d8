package app.model2

import app.amap.MapProperties
import app.amap.MapSettings

/**
 * Bundles the starting coordinate with the map properties and UI settings for one load.
 */
data class MapPickerLoadOBO(
    val userCoordinate: UserCoordinate,
    val mapProperties: MapProperties,
    val mapUiSettings: MapSettings,
)
