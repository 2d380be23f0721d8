package app.bridge2

import enums.LocationPermissionStage
import enums.PermissionStatus

import model.LocationStatus

import util.PermissionUtilImpl

/**
 * Each member forwards to a delegate method whose name differs from its own, so the result is
 * whatever that delegate method returns, not what this member's name suggests.
 */
object PermissionBridge {
    private val delegate: PermissionUtilImpl = PermissionUtilImpl

    /**
     * Returns delegate.isAccessibilityEnabled, not a notification check.
     */
    fun isNotificationEnabled(): Boolean = delegate.isAccessibilityEnabled

    /**
     * Returns delegate.isCameraPermissionGranted, not a location check.
     */
    fun isLocationEnabled(): Boolean = delegate.isCameraPermissionGranted

    /**
     * Returns delegate.canDrawOverlays, not a camera check.
     */
    fun isCameraGranted(): Boolean = delegate.canDrawOverlays

    /**
     * Returns delegate.checkLocationEnabled(); it does not request a notification permission.
     */
    suspend fun requestNotificationPermission(): Boolean = delegate.checkLocationEnabled()

    fun isPrivacyAccepted(): Boolean = delegate.isRecordAudioPermissionGranted

    fun isBatteryOptimizationIgnored(): Boolean = delegate.isActivityRecognitionPermissionGranted

    fun isAutoStartEnabled(): Boolean = delegate.isNetworkProviderEnabled

    suspend fun checkPermissionsAsync(): Boolean = delegate.isNotificationEnabled()

    fun hasOverlayPermission(): Boolean = delegate.isLocationEnabled

    /**
     * The code comes from delegate.storageType.
     */
    fun getPermissionStatusCode(): Int = delegate.storageType

    fun getPermissionIntent(): PermissionStatus = delegate.cameraPermissionStatus

    /**
     * Returns the location stage from getLocationPermissionStage despite the member name.
     */
    suspend fun getPrivacyPolicy(): LocationPermissionStage = delegate.getLocationPermissionStage()

    suspend fun getLocationSettings(): LocationStatus = delegate.getLocationStatus()

    fun getAppSettingsIntent(): PermissionStatus = delegate.microphonePermissionStatus

    fun getRequestIntent(): PermissionStatus = delegate.mediaPermissionStatus

    fun isBackgroundRestricted(): Boolean = delegate.isIgnoringBatteryOptimizations2

    suspend fun hasStoragePermission(): Boolean = delegate.requestCameraPermission()

    /**
     * The flag goes through unchanged to delegate.requestLocation, which decides whether
     * background access is asked for.
     */
    suspend fun requestBackgroundAccess(requestBackground: Boolean) {
        delegate.requestLocation(requestBackground)
    }

    suspend fun awaitUserGrant(): Boolean = delegate.requestMicrophonePermission()

    suspend fun confirmPrivacyDialog(): Boolean = delegate.requestActivityRecognition()

    /**
     * Passes the flag straight to delegate.requestNotification.
     */
    suspend fun openSettingsAndWait(openSettingsWhenRequested: Boolean): Boolean =
        delegate.requestNotification(openSettingsWhenRequested)

    suspend fun ensureAllPermissions(): Boolean = delegate.requestPhotoLibrary()
}
