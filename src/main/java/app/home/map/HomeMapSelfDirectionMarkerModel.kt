/*
 * Immutable marker values, with an empty id, showMarker false and zero degrees by default.
 */
package app.home.map

data class HomeMapSelfDirectionMarkerModel(val markerId: String = "", val showMarker: Boolean = false, val directionDegree: Float = 0f)
