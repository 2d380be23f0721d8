package app.model2

/**
 * 轨迹加载结果：线段、轨迹点、起点、标签与响应信息。
 */
data class FootprintsLoadTrackOBO(
    val segments: List<FootprintsLineSegmentOBO> = emptyList(),
    val points: List<FootprintsPointOBO> = emptyList(),
    val startPoint: FootprintsPointOBO = FootprintsPointOBO(0.0, 0.0, 0L),
    val tags: List<FootprintsTagOBO> = emptyList(),
    val responseMsg: String = "",
)
