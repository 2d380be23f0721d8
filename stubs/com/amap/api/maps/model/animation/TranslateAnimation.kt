// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.TranslateAnimation.
package com.amap.api.maps.model.animation

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker

class TranslateAnimation(val target: LatLng) : Animation() {
    override fun applyEnd(marker: Marker) {
        marker.position = target
    }
}
