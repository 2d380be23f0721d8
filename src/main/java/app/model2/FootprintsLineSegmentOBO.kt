package app.model2

/** 轨迹线段。 */
data class FootprintsLineSegmentOBO(
    val drawType: String,
    val points: List<FootprintsPointOBO>,
)
