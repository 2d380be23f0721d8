/*
 * Creates, updates and removes AMap markers from AmapMarkerNodeModel values, and stores the model
 * id in each marker's object field. Updates write most fields on every call, but they change
 * position and visibility only when the caller asks. Snippet, title and info-window offset are
 * written only when they differ from the marker's current values.
 */
package amap.overlay

import app.amap.AmapInfoWindowOffsetCBO
import app.amap.overlay.toLatLng
import amap.node.AmapMarkerNodeModel
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker

internal class MarkerManager {
    /**
     * When visibility is controlled by the runtime, the marker is added hidden whatever
     * model.visible says.
     */
    fun addMarker(
        map: AMap,
        model: AmapMarkerNodeModel,
        isVisibleControlledByRuntime: Boolean
    ): Marker {
        val marker = map.addMarker(
            createMarkerOptions(
                anchor = model.anchor,
                rotation = model.rotation,
                position = model.coordinate,
                snippet = model.snippet,
                title = model.title,
                visible = if (isVisibleControlledByRuntime) false else model.visible,
                zIndex = model.zIndex,
                infoWindowOffset = model.infoWindowOffset,
            )
        ) ?: error("Error adding marker")
        marker.apply {
            `object` = model.id
            isClickable = model.isClickable
        }
        return marker
    }

    /**
     * The animation and its listener are cleared before the marker is removed.
     */
    fun removeMarker(marker: Marker) {
        marker.setAnimation(null)
        marker.setAnimationListener(null)
        marker.remove()
    }

    fun updateInfoWindowOffset(marker: Marker, offset: AmapInfoWindowOffsetCBO) {
        val markerOptions = marker.options
        val x = offset.x
        val y = offset.y
        // Compares against the marker's current options and returns early when they are equal,
        // which skips setMarkerOptions.
        if (markerOptions.infoWindowOffsetX == x && markerOptions.infoWindowOffsetY == y) {
            return
        }
        markerOptions.setInfoWindowOffset(x, y)
        marker.setMarkerOptions(markerOptions)
    }

    fun updateMarker(
        marker: Marker,
        model: AmapMarkerNodeModel,
        updateMarkerPosition: Boolean,
        updateMarkerVisible: Boolean
    ) {
        // Compared before any writes, so unchanged text is left alone.
        val snippetChanged = marker.snippet != model.snippet
        val titleChanged = marker.title != model.title

        marker.setAnchor(
            model.anchor.x,
            model.anchor.y
        )
        marker.rotateAngle = model.rotation
        if (updateMarkerPosition) {
            marker.position = model.coordinate.toLatLng()
        }
        if (snippetChanged) {
            marker.snippet = model.snippet
        }
        if (titleChanged) {
            marker.title = model.title
        }
        if (updateMarkerVisible) {
            marker.isVisible = model.visible
        }
        marker.zIndex = model.zIndex
        updateInfoWindowOffset(
            marker = marker,
            offset = model.infoWindowOffset,
        )
        marker.`object` = model.id
        marker.isClickable = model.isClickable
    }
}
