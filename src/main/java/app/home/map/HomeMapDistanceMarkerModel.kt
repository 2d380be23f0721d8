/*
 * Immutable map marker with a distance label; the defaults give an empty, hidden marker.
 */
package app.home.map

import app.amap.AmapCoordinateCBO

data class HomeMapDistanceMarkerModel(
    val markerId: String = "",
    val coordinate: AmapCoordinateCBO = AmapCoordinateCBO(),
    val distanceText: String = "",
    val showMarker: Boolean = false
)
