// Stand-in for the AMap SDK class com.amap.api.maps.model.CircleOptions.
package com.amap.api.maps.model

import android.graphics.Color

class CircleOptions {
    var center: LatLng? = null
        private set
    var radius = 0.0
        private set
    var fillColor = 0
        private set
    var strokeColor = Color.BLACK
        private set
    internal var dottedLineType = -1
        private set
    var strokeWidth = 10f
        private set
    var isVisible = true
        private set
    var zIndex = 0f
        private set

    fun center(center: LatLng): CircleOptions = apply { this.center = center }
    fun radius(radius: Double): CircleOptions = apply { this.radius = radius }
    fun fillColor(color: Int): CircleOptions = apply { fillColor = color }
    fun strokeColor(color: Int): CircleOptions = apply { strokeColor = color }
    fun setStrokeDottedLineType(type: Int): CircleOptions = apply { dottedLineType = type }
    fun strokeWidth(width: Float): CircleOptions = apply { strokeWidth = width }
    fun visible(visible: Boolean): CircleOptions = apply { isVisible = visible }
    fun zIndex(zIndex: Float): CircleOptions = apply { this.zIndex = zIndex }
}
