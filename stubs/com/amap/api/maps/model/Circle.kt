// Stand-in for the AMap SDK class com.amap.api.maps.model.Circle: a circle on the stand-in map.
package com.amap.api.maps.model

import com.amap.api.maps.AMap

class Circle internal constructor(private val map: AMap, options: CircleOptions) {
    var center: LatLng? = options.center
        set(value) { field = value; map.invalidate() }
    var radius: Double = options.radius
        set(value) { field = value; map.invalidate() }
    var fillColor: Int = options.fillColor
        set(value) { field = value; map.invalidate() }
    var strokeColor: Int = options.strokeColor
        set(value) { field = value; map.invalidate() }
    var strokeDottedLineType: Int = options.dottedLineType
    var strokeWidth: Float = options.strokeWidth
        set(value) { field = value; map.invalidate() }
    var isVisible: Boolean = options.isVisible
        set(value) { field = value; map.invalidate() }
    var zIndex: Float = options.zIndex
        set(value) { field = value; map.invalidate() }

    fun remove() {
        map.circles.remove(this)
        map.invalidate()
    }
}
