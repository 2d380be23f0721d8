/*
 * One track segment to draw: its id, line type and the points shown.
 */
package app.home.map

import app.amap.AmapCoordinateCBO

data class TripDetailsTrackPlaybackSegmentRenderModel(
    val segmentId: String = "",
    val lineType: LineType = LineType.WALK,
    val visiblePoints: List<AmapCoordinateCBO> = emptyList(),
)
