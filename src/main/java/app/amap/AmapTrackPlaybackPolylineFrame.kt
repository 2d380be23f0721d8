/*
 * One polyline's state within a playback frame: its id and the points it shows.
 */
package app.amap

data class AmapTrackPlaybackPolylineFrame(
    val id: String = "",
    val visiblePoints: List<AmapCoordinateCBO> = emptyList()
)
