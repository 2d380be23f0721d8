// Stand-in for the AMap SDK class com.amap.api.maps.UiSettings: the map's control and gesture switches.
package com.amap.api.maps

class UiSettings internal constructor() {
    var isCompassEnabled = false
    var isMyLocationButtonEnabled = false
    var isRotateGesturesEnabled = true
    var isScaleControlsEnabled = false
    var isScrollGesturesEnabled = true
    var isTiltGesturesEnabled = true
    var isZoomControlsEnabled = true
    var isZoomGesturesEnabled = true
    private var isGestureScaleByMapCenter = false
    private var isZoomInByScreenCenter = false
    private var logoBottomMargin = 0
    private var logoLeftMargin = 0
    private var logoPosition = 0

    fun setGestureScaleByMapCenter(enabled: Boolean) {
        isGestureScaleByMapCenter = enabled
    }

    fun setZoomInByScreenCenter(enabled: Boolean) {
        isZoomInByScreenCenter = enabled
    }

    fun setLogoBottomMargin(margin: Int) {
        logoBottomMargin = margin
    }

    fun setLogoLeftMargin(margin: Int) {
        logoLeftMargin = margin
    }

    fun setLogoPosition(position: Int) {
        logoPosition = position
    }
}
