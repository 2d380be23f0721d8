/*
 * Immutable map line; the defaults give an empty, hidden line.
 */
package app.home.map

import app.amap.AmapCoordinateCBO

data class HomeMapDistanceLineModel(
    val lineId: String = "",
    val points: List<AmapCoordinateCBO> = emptyList(),
    val showLine: Boolean = false
)
