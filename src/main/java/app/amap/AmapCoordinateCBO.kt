package app.amap

/**
 * 封装 Coordinate 结构。
 */
data class AmapCoordinateCBO(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
)
