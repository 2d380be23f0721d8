package app.home.map

import app.amap.AmapCoordinateCBO

/**
 * visiblePoints holds only the part of the segment that is shown in a frame.
 */
data class TripDetailsTrackPlaybackSegmentRenderModel(
    val segmentId: String = "",
    val lineType: TripLineType = TripLineType.WALK,
    val visiblePoints: List<AmapCoordinateCBO> = emptyList(),
)
