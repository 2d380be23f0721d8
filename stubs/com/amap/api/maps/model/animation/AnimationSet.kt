// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.AnimationSet.
package com.amap.api.maps.model.animation

import com.amap.api.maps.model.Marker

class AnimationSet(val shareInterpolator: Boolean) : Animation() {
    private val animations = mutableListOf<Animation>()

    fun addAnimation(animation: Animation) {
        animations.add(animation)
    }

    override fun applyEnd(marker: Marker) {
        animations.forEach { it.applyEnd(marker) }
    }
}
