package app.amap

/**
 * 轨迹回放数据模型
 */
data class AmapTrackPlaybackFrame(
    val markerPosition: AmapCoordinateCBO = AmapCoordinateCBO(),
    val polylineFrameModels: List<AmapTrackPlaybackPolylineFrame> = emptyList(),
    val visibleMarkerIdSet: Set<String> = emptySet()
)
