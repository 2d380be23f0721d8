package amap.node

import app.amap.AmapCoordinateCBO

/**
 * 地图相机状态
 */
data class AmapCameraPosition(
    val center: AmapCoordinateCBO = AmapCoordinateCBO(39.9042, 116.4074),
    val zoomLevel: Float = 11f,
    val rotationDegree: Float = 0f,
    val cameraDegree: Float = 0f,
)
