package app.model2

/** 轨迹点。 */
data class FootprintsPointOBO(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val timestamp: Long = 0L,
)
