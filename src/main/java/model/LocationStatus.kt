package model

import enums.LocationPermissionStage
import enums.PermissionStatus

/**
 * The location permissions as PermissionUtilImpl reads them: the stage reached, each runtime
 * permission's request status, and whether the system location switch is on.
 */
data class LocationStatus(
    val stage: LocationPermissionStage,
    val foregroundStatus: PermissionStatus,
    val accuracyStatus: PermissionStatus,
    val backgroundStatus: PermissionStatus,
    val motionPermissionStatus: PermissionStatus,
    val locationEnabled: Boolean,
)
