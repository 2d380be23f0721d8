package app.amap

/**
 * 标记锚点规范对象
 */
data class AmapMarkerAnchorSpecCBO(
    val designWidth: Float? = null,
    val designHeight: Float? = null,
    val offsetX: Float? = null,
    val offsetY: Float? = null,
)
