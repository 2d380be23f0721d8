/*
 * Describes one map place marker; visible defaults true, showMarker false.
 */
package app.home.map

import app.amap.AmapCoordinateCBO

data class HomeMapPlaceMarkerModel(
    val markerId: String = "",
    val coordinate: AmapCoordinateCBO = AmapCoordinateCBO(),
    val icon: String = "",
    val visible: Boolean = true,
    val showMarker: Boolean = false
)
