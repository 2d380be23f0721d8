package app.amap

/**
 * 封装CenterPoint。
 */
data class AmapCenterPointCBO(
    val x: Int = 0,
    val y: Int = 0,
    val maxX: Int = 0,
    val maxY: Int = 0,
)
