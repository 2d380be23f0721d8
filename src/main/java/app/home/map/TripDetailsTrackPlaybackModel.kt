/*
 * One track playback: moving marker id, duration and start delay in milliseconds, and its frames.
 */
package app.home.map

data class TripDetailsTrackPlaybackModel(
    val movingMarkerId: String = "",
    val durationMs: Int = 0,
    val startDelayMs: Int = 0,
    val frameModels: List<TripDetailsTrackPlaybackFrameModel> = emptyList(),
)
