package amap.node

import app.amap.AmapCoordinateCBO

/**
 * 地图相机状态
 */
data class NodeCameraPosition(
    val target: AmapCoordinateCBO = AmapCoordinateCBO(39.9042, 116.4074),
    val zoom: Float = 11f,
    val bearing: Float = 0f,
    val tilt: Float = 0f,
)
