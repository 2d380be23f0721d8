/*
 * Immutable track segment with a line type, start and end distances, points and a distance list;
 * the defaults give an empty, zero-length WALK segment.
 */
package app.home.map

import app.amap.AmapCoordinateCBO

data class TripDetailsTrackSegmentDistanceContextModel(
    val segmentId: String = "",
    val lineType: LineType = LineType.WALK,
    val segmentStartDistance: Float = 0f,
    val segmentEndDistance: Float = 0f,
    val segmentPoints: List<AmapCoordinateCBO> = emptyList(),
    val segmentDistanceList: List<Float> = emptyList()
)
