package app.amap

/**
 * 封装 TranslateAnimation。
 */
data class AmapMarkerTranslateAnimationCBO(
    var targetLatitude: Double = 0.0,
    var targetLongitude: Double = 0.0,
    var duration: Long = 0L,
) : MarkerAnimation()
