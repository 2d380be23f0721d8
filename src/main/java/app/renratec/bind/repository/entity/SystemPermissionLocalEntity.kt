package app.renratec.bind.repository.entity

/**
 * Locally kept permission state: which system permissions were already asked for, which
 * permission-guide steps the user opened (task lock, power, startup), and the last seen Wi-Fi and
 * screen-lock states. Every field is nullable so a partial entity can be patched onto the stored
 * one (SystemPermissionLocalStore.save); isInitialized marks the one-time merge of older values.
 */
data class SystemPermissionLocalEntity(
    val isClickTaskLock: Boolean? = null,
    val isClickOpenPower: Boolean? = null,
    val isClickOpenStartup: Boolean? = null,
    val isNotificationPermissionRequested: Boolean? = null,
    val isLocationForegroundRequested: Boolean? = null,
    val isLocationBackgroundRequested: Boolean? = null,
    val isLocationAccuracyGuided: Boolean? = null,
    val cachedPermissions: Map<String, Boolean>? = null,
    val isMotionPermissionRequested: Boolean? = null,
    val isMicrophonePermissionRequested: Boolean? = null,
    val isCameraPermissionRequested: Boolean? = null,
    val isPhotoLibraryPermissionRequested: Boolean? = null,
    val wifiStatus: Boolean? = null,
    val isScreenLocked: Boolean? = null,
    val isInitialized: Boolean? = null,
)
