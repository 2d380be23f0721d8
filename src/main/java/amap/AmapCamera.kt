/*
 * Wraps camera commands for one map: construction calls CameraStates.resetState, and each method
 * forwards to CameraStates with this instance as target, animateTo and moveTo differing only in
 * passing true or false.
 */
package amap

import app.map.amap.AmapShowCoordinateBoundsIBO
import app.amap.overlay.CameraStates

class AmapCamera {
    companion object {
        fun create(): AmapCamera = AmapCamera()
    }

    init {
        CameraStates.resetState(this)
    }

    fun animateTo(latitude: Double, longitude: Double, zoom: Float) {
        CameraStates.moveTo(this, latitude, longitude, zoom, true)
    }

    fun moveTo(latitude: Double, longitude: Double, zoom: Float) {
        CameraStates.moveTo(this, latitude, longitude, zoom, false)
    }

    fun stop() {
        CameraStates.resetTilt(this)
    }

    fun applySettings(param: AmapShowCoordinateBoundsIBO) {
        CameraStates.showBounds(this, param)
    }
}
