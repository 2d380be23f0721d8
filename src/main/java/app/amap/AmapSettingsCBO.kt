/*
 * Collects map gesture and control switches, all off by default, plus logo settings.
 */
package app.amap

/**
 * Fields are vars so settings can be toggled after construction, and each instance built without a
 * logo argument gets its own fresh AmapLogoCBO.
 */
data class AmapSettingsCBO(
    var isRotateGesturesEnabled: Boolean = false,
    var isScrollGesturesEnabled: Boolean = false,
    var isTiltGesturesEnabled: Boolean = false,
    var isZoomGesturesEnabled: Boolean = false,
    var isScaleControlsEnabled: Boolean = false,
    var isGestureScaleByMapCenter: Boolean = false,
    var isZoomEnabled: Boolean = false,
    var isCompassEnabled: Boolean = false,
    var myLocationButtonEnabled: Boolean = false,
    var logo: AmapLogoCBO = AmapLogoCBO(),
)
