package app.amap

/**
 * 封装 InfoWindowOffset。
 */
data class AmapInfoWindowOffsetCBO(
    val x: Int = 0,
    val y: Int = 0,
)
