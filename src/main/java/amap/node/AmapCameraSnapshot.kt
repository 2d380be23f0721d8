package amap.node

import app.amap.AmapCoordinateCBO

/**
 * 相机观察快照。
 */
data class AmapCameraSnapshot(
    val center: AmapCoordinateCBO = AmapCoordinateCBO(),
    val zoomLevel: Float = 11f,
    val isMoving: Boolean = false,
    val isProgrammaticMoving: Boolean = false,
)
