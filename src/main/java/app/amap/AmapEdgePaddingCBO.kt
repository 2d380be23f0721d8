package app.amap

/**
 * 封装EdgePadding。
 */
data class AmapEdgePaddingCBO(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0,
)
