/*
 * Immutable snapshot of playback inputs: a moving marker id, segments, frames, optional max speed
 * marker, phone markers, duration, session id and a ready flag, defaulting to empty, null, zero
 * and false.
 */
package app.home.map

data class TripDetailsRuntimePlaybackModel(
    val movingMarkerId: String = "",
    val segmentModels: List<TripDetailsTrackSegmentModel> = emptyList(),
    val frameModels: List<TripDetailsTrackPlaybackFrameModel> = emptyList(),
    val maxSpeedMarker: TripDetailsMapMarkerModel? = null,
    val phoneMarkerList: List<TripDetailsMapMarkerModel> = emptyList(),
    val durationMs: Int = 0,
    val sessionId: Int = 0,
    val isReadyToPlay: Boolean = false,
)
