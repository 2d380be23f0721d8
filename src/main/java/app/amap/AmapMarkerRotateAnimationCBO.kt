package app.amap

/**
 * 封装 RotateAnimation。
 */
data class AmapMarkerRotateAnimationCBO(
    var fromDegrees: Float = 0f,
    var toDegrees: Float = 0f,
    var duration: Long = 0L,
) : MarkerAnimation()
