package app.amap

/**
 * 封装CoordinateBounds。
 */
data class AmapCoordinateBoundsCBO(
    val southWest: AmapCoordinateCBO = AmapCoordinateCBO(),
    val northEast: AmapCoordinateCBO = AmapCoordinateCBO(),
)
