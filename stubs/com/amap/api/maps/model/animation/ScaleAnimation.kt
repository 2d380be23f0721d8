// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.ScaleAnimation (scale is not drawn by
// the stand-in renderer).
package com.amap.api.maps.model.animation

import com.amap.api.maps.model.Marker

class ScaleAnimation(val fromX: Float, val toX: Float, val fromY: Float, val toY: Float) : Animation() {
    override fun applyEnd(marker: Marker) {}
}
