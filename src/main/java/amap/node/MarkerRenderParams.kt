package amap.node

import maptypes.MarkerPhase
import maptypes.MarkerSource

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
