// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.AlphaAnimation.
package com.amap.api.maps.model.animation

import com.amap.api.maps.model.Marker

class AlphaAnimation(val fromAlpha: Float, val toAlpha: Float) : Animation() {
    override fun applyEnd(marker: Marker) {
        marker.isVisible = toAlpha > 0f
    }
}
