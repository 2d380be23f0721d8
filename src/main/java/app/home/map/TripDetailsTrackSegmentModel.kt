package app.home.map

import app.amap.AmapCoordinateCBO

// 【轨迹渲染】轨迹分段模型：描述轨迹分段的索引范围、线型以及该段包含的坐标点列表
data class TripDetailsTrackSegmentModel(
    val segmentId: String = "",
    val lineType: LineType = LineType.WALK,
    val startIndex: Int = 0,
    val endIndex: Int = 0,
    val points: List<AmapCoordinateCBO> = emptyList()
)
