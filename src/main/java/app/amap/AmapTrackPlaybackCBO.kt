/*
 * Playback state holding the moving marker id, the ids of controlled markers and polylines, the
 * frame list, the duration in milliseconds and a session id; the defaults give an empty, unready
 * state.
 */
package app.amap

data class AmapTrackPlaybackCBO(
    val movingMarkerId: String = "",
    val controlledMarkerIdSet: Set<String> = emptySet(),
    val controlledPolylineIdSet: Set<String> = emptySet(),
    val frameModels: List<AmapTrackPlaybackFrame> = emptyList(),
    val durationMs: Int = 0,
    val sessionId: Int = 0,
    val isReadyToPlay: Boolean = false,
)
