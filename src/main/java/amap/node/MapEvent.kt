package amap.node

import camera.CameraPhase
import camera.ChangeSource

/**
 * One camera event of the map controller; the visible markers and the projection are given only
 * when the camera has settled (IDLE).
 */
data class MapEvent(
    val phase: CameraPhase,
    val source: ChangeSource,
    val camera: MapCamera,
    val visibleMarkerIds: Set<String>,
    val projection: CoordinateConverter2?,
)
