// Stand-in for the AMap SDK class com.amap.api.maps.model.Marker: a marker on the stand-in map. Its
// state is read by the map view when it draws and when it hit-tests a tap.
package com.amap.api.maps.model

import com.amap.api.maps.AMap
import com.amap.api.maps.model.animation.Animation
import java.util.concurrent.atomic.AtomicInteger

class Marker internal constructor(private val map: AMap, options: MarkerOptions) {

    private val current = options.copy()

    val id: String = "Marker" + counter.incrementAndGet()

    var `object`: Any? = null
    var isClickable = true
    var isInfoWindowShown = false
        private set
    var animation: Animation? = null
        private set
    var animationListener: Animation.AnimationListener? = null
        private set

    var position: LatLng
        get() = current.position
        set(value) { current.position(value); map.invalidate() }
    var title: String?
        get() = current.title
        set(value) { current.title(value) }
    var snippet: String?
        get() = current.snippet
        set(value) { current.snippet(value) }
    var rotateAngle: Float
        get() = current.rotateAngle
        set(value) { current.rotateAngle(value); map.invalidate() }
    var isVisible: Boolean
        get() = current.isVisible
        set(value) { current.visible(value); map.invalidate() }
    var zIndex: Float
        get() = current.zIndex
        set(value) { current.zIndex(value); map.invalidate() }

    val options: MarkerOptions get() = current.copy()

    fun setMarkerOptions(markerOptions: MarkerOptions) {
        current.copyFrom(markerOptions)
        map.invalidate()
    }

    fun setAnchor(u: Float, v: Float) {
        current.anchor(u, v)
        map.invalidate()
    }

    fun setIcon(icon: BitmapDescriptor?) {
        current.icon(icon)
        map.invalidate()
    }

    fun setAnimation(animation: Animation?) {
        this.animation = animation
    }

    fun setAnimationListener(listener: Animation.AnimationListener?) {
        animationListener = listener
    }

    /** Plays the set animation at once: the marker takes its end state and the listener hears start and end. */
    fun startAnimation(): Boolean {
        val playing = animation ?: return false
        animationListener?.onAnimationStart()
        playing.applyEnd(this)
        animationListener?.onAnimationEnd()
        return true
    }

    /** Puts the marker at a point of the map view, in pixels (the projection gives its position). */
    fun setPositionByPixels(x: Int, y: Int) {
        position = map.projection.fromScreenLocation(android.graphics.Point(x, y))
    }

    fun showInfoWindow() {
        isInfoWindowShown = true
        map.infoWindowAdapter?.let { it.getInfoWindow(this) ?: it.getInfoContents(this) }
    }

    fun hideInfoWindow() {
        isInfoWindowShown = false
    }

    fun remove() {
        map.markers.remove(this)
        map.invalidate()
    }

    private companion object {
        val counter = AtomicInteger()
    }
}
