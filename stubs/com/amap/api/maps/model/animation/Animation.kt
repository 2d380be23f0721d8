// Stand-in for the AMap SDK class com.amap.api.maps.model.animation.Animation: a marker animation. The
// stand-in renderer does not play frames: starting one gives the marker its end state.
package com.amap.api.maps.model.animation

import android.view.animation.Interpolator
import com.amap.api.maps.model.Marker

abstract class Animation {
    interface AnimationListener {
        fun onAnimationStart()
        fun onAnimationEnd()
    }

    private var duration = 0L
    private var repeatCount = 0
    private var repeatMode = 0
    private var interpolator: Interpolator? = null

    fun setDuration(duration: Long) { this.duration = duration }
    fun setRepeatCount(count: Int) { repeatCount = count }
    fun setRepeatMode(mode: Int) { repeatMode = mode }
    fun setInterpolator(interpolator: Interpolator?) { this.interpolator = interpolator }

    internal abstract fun applyEnd(marker: Marker)
}
