/*
 * Holds mutable map display settings whose defaults give a normal map with labels shown, buildings
 * hidden and zoom preferences from 3 to 20.
 */
package app.amap

import maptypes.MapType

/**
 * Every field is a var with a default, so a bare constructor call gives a usable configuration
 * that callers can change afterwards.
 */
data class AmapPropertiesCBO(
    var language: String = "zh_cn",
    var isShowBuildings: Boolean = false,
    var isShowMapLabels: Boolean = true,
    var isIndoorEnabled: Boolean = false,
    var isMyLocationEnabled: Boolean = false,
    var isTrafficEnabled: Boolean = false,
    var customMapStyle: AmapCustomMapStyleCBO? = null,
    var maxZoomPreference: Float = 20.0F,
    var minZoomPreference: Float = 3.0F,
    var mapType: MapType = MapType.NORMAL,
)
