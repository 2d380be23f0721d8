/*
 * Declares what a marker layer offers on top of AmapMarkerManager: it accepts overlay state and
 * map callbacks, refreshes on demand, handles marker and info-window clicks, and builds Compose
 * info-window models for a marker.
 */
package amap.overlay

import app.amap.infowindow.ComposeInfoWindowAdapter
import app.amap.infowindow.ComposeInfoWindowRenderModel
import app.amap.declaration.AmapMarkerManager
import app.amap.overlay.AmapOverlayState
import app.amap.overlay.MapCallbacks
import com.amap.api.maps.model.Marker

internal interface MarkerLayer : AmapMarkerManager {
    fun setOverlayState(state: AmapOverlayState)

    fun setMapCallbacks(callbacks: MapCallbacks)

    fun refresh()

    fun onMarkerClick(marker: Marker): Boolean?

    fun onInfoWindowClick(marker: Marker): Boolean

    fun setClickListener(adapter: ComposeInfoWindowAdapter?)

    fun createInfoWindow(marker: Marker?): ComposeInfoWindowRenderModel?

    override fun clear()
}
