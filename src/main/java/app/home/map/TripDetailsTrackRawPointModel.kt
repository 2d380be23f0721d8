/*
 * Immutable track point; the defaults are a default coordinate, WALK and watch 0.
 */
package app.home.map

import app.amap.AmapCoordinateCBO

data class TripDetailsTrackRawPointModel(
    val coordinate: AmapCoordinateCBO = AmapCoordinateCBO(),
    val lineType: LineType = LineType.WALK,
    val watch: Int = 0
)
