/*
 * Declares a track-playback sync that binds to a marker manager, takes playback models and returns
 * polyline points by id.
 */
package app.amap.declaration

import app.amap.AmapCoordinateCBO
import app.amap.AmapTrackPlaybackCBO

interface TrackPlaybackSync {
    fun bind(markerManager: AmapMarkerManager)
    fun addTrackModels(models: List<AmapTrackPlaybackCBO>, markerManager: AmapMarkerManager)
    fun getPolylinePoints(polylineId: String): List<AmapCoordinateCBO>?
}
