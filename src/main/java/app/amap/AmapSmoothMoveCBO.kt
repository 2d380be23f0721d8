/*
 * Describes one smooth move of a marker to a target position over a duration, with a session id, a
 * readiness flag, camera follow mode and zoom, and the ids of markers, circles and polylines moved
 * with it.
 */
package app.amap

import camera.CameraFollowMode

/**
 * Fields are vals, so changes go through copy(); the two maps key String ids to lists of endpoint
 * marker ids.
 */
data class AmapSmoothMoveCBO(
    val movingMarkerId: String = "",
    val targetPosition: AmapCoordinateCBO = AmapCoordinateCBO(),
    val durationMs: Int = 0,
    val sessionId: Int = 0,
    val isReadyToStart: Boolean = false,
    val cameraFollowMode: CameraFollowMode = CameraFollowMode.NONE,
    val cameraZoomLevel: Float = 0.0F,
    val controlledMarkerIdSet: Set<String> = emptySet<String>(),
    val controlledCircleIdSet: Set<String> = emptySet<String>(),
    val controlledPolylineIdSet: Set<String> = emptySet<String>(),
    val controlledMarkerEndpointMarkerIdMap: Map<String, List<String>> = emptyMap<String, List<String>>(),
    val controlledPolylineEndpointMarkerIdMap: Map<String, List<String>> = emptyMap<String, List<String>>(),
)
