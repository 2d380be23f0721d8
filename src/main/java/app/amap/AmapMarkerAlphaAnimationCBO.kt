package app.amap

/**
 * 封装 AlphaAnimation。
 */
data class AmapMarkerAlphaAnimationCBO(
    var fromAlpha: Float = 0f,
    var toAlpha: Float = 0f,
    var duration: Long = 0L,
) : MarkerAnimation()
