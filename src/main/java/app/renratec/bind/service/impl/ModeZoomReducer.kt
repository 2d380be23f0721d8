/*
 * Applies a focus-mode camera move and picks zoom levels so that the focused side gets 7 and the
 * other side gets 6.
 */
package app.renratec.bind.service.impl

import com.amap.api.maps.CameraUpdate

import mapmode.MapFocusMode

import mapstate.HomeMapState

class ModeZoomReducer(
    private val mode: MapFocusMode,
    private val cameraUpdate: CameraUpdate,
) {
    fun reduce(state: HomeMapState): HomeMapState {
        // For example, SELF gives selfZoom 7 and coupleZoom 6, and LOVER gives the reverse. Any
        // other mode gives 6 to both.
        val selfZoom =
            when (mode) {
                MapFocusMode.SELF -> 7.0f
                else -> 6.0f
            }

        val loverZoom =
            when (mode) {
                MapFocusMode.LOVER -> 7.0f
                else -> 6.0f
            }
        // The camera pair's flag is always true here.
        return state.copy(
            cameraUpdate = true to cameraUpdate,
            selfZoom = selfZoom,
            coupleZoom = loverZoom,
        )
    }
}
