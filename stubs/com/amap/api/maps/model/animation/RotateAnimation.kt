// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.RotateAnimation.
package com.amap.api.maps.model.animation

import com.amap.api.maps.model.Marker

class RotateAnimation(val fromDegrees: Float, val toDegrees: Float) : Animation() {
    override fun applyEnd(marker: Marker) {
        marker.rotateAngle = toDegrees
    }
}
