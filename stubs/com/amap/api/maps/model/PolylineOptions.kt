// Stand-in for the AMap SDK class com.amap.api.maps.model.PolylineOptions: how a line looks and its points.
package com.amap.api.maps.model

import android.graphics.Color

class PolylineOptions {
    enum class LineCapType { LineCapButt, LineCapSquare, LineCapArrow, LineCapRound }
    enum class LineJoinType { LineJoinBevel, LineJoinMiter, LineJoinRound }

    val points: MutableList<LatLng> = mutableListOf()
    var color: Int = Color.BLACK
        private set
    var colorValues: List<Int> = emptyList()
        private set
    private var isDottedLine = false
    private var dottedLineType = 0
    var isUseGradient = false
        private set
    var isVisible = true
        private set
    var width = 10f
        private set
    var zIndex = 0f
        private set
    var lineCapType: LineCapType = LineCapType.LineCapRound
        private set
    var lineJoinType: LineJoinType = LineJoinType.LineJoinBevel
        private set
    private var customTexture: BitmapDescriptor? = null

    fun addAll(points: Iterable<LatLng>): PolylineOptions = apply { this.points.addAll(points) }
    fun color(color: Int): PolylineOptions = apply { this.color = color }
    fun colorValues(colors: List<Int>): PolylineOptions = apply { colorValues = colors }
    fun setDottedLine(dotted: Boolean): PolylineOptions = apply { isDottedLine = dotted }
    fun setDottedLineType(type: Int): PolylineOptions = apply { dottedLineType = type }
    fun useGradient(use: Boolean): PolylineOptions = apply { isUseGradient = use }
    fun visible(visible: Boolean): PolylineOptions = apply { isVisible = visible }
    fun width(width: Float): PolylineOptions = apply { this.width = width }
    fun zIndex(zIndex: Float): PolylineOptions = apply { this.zIndex = zIndex }
    fun lineCapType(type: LineCapType): PolylineOptions = apply { lineCapType = type }
    fun lineJoinType(type: LineJoinType): PolylineOptions = apply { lineJoinType = type }
    fun setCustomTexture(texture: BitmapDescriptor?): PolylineOptions = apply { customTexture = texture }
}
