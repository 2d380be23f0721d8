// Stand-in for the AMap SDK class com.amap.api.maps.model.Polyline: a line on the stand-in map.
package com.amap.api.maps.model

import com.amap.api.maps.AMap

class Polyline internal constructor(private val map: AMap, val options: PolylineOptions) {

    var points: List<LatLng>
        get() = options.points.toList()
        set(value) { options.points.clear(); options.points.addAll(value); map.invalidate() }
    var color: Int
        get() = options.color
        set(value) { options.color(value); map.invalidate() }
    var isDottedLine: Boolean = false
        set(value) { field = value; options.setDottedLine(value); map.invalidate() }
    var isVisible: Boolean
        get() = options.isVisible
        set(value) { options.visible(value); map.invalidate() }
    var width: Float
        get() = options.width
        set(value) { options.width(value); map.invalidate() }
    var zIndex: Float
        get() = options.zIndex
        set(value) { options.zIndex(value); map.invalidate() }

    fun remove() {
        map.polylines.remove(this)
        map.invalidate()
    }
}
