package amap.node

import app.amap.AmapCoordinateCBO

/** Where the map camera is, as the map controller reports it with each camera event. */
data class MapCamera(
    val coordinate: AmapCoordinateCBO,
    val zoom: Float,
    val isMoving: Boolean,
    val isGesture: Boolean,
)
