package app.amap

/**
 * 封装 ScaleAnimation。
 */
data class AmapMarkerScaleAnimationCBO(
    var fromX: Float = 0f,
    var toX: Float = 0f,
    var fromY: Float = 0f,
    var toY: Float = 0f,
    var duration: Long = 0L,
) : MarkerAnimation()
