package amap.node

import camera.CameraPhase as MarkerPhase
import camera.ChangeSource as MarkerSource

/**
 * Marker 渲染输入
 */
class MarkerRenderParams(
    val phase: MarkerPhase,
    val source: MarkerSource,
    val camera: AmapCameraSnapshot,
    val visibleMarkerIds: Set<String>,
    val screenProjector: CoordinateConverter2?,
)
