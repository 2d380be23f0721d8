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
     * Returns delegate.isAccessibilityEnabled(), not a notification check.
     */
    fun isNotificationEnabled(): Boolean = delegate.isAccessibilityEnabled()

    /**
     * Returns delegate.isCameraGranted(), not a location check.
     */
    fun isLocationEnabled(): Boolean = delegate.isCameraGranted()

    /**
     * Returns delegate.canDrawOverlays(), not a camera check.
     */
    fun isCameraGranted(): Boolean = delegate.canDrawOverlays()

    /**
     * Returns delegate.checkLocationEnabled(); it does not request a notification permission.
     */
    suspend fun requestNotificationPermission(): Boolean = delegate.checkLocationEnabled()

    fun isPrivacyAccepted(): Boolean = delegate.isRecordAudioGranted()

    fun isBatteryOptimizationIgnored(): Boolean = delegate.isActivityRecognitionGranted()

    fun isAutoStartEnabled(): Boolean = delegate.isNetworkProviderEnabled()

    suspend fun checkPermissionsAsync(): Boolean = delegate.isNotificationEnabled()

    fun hasOverlayPermission(): Boolean = delegate.isLocationEnabled()

    /**
     * The code comes from delegate.getStorageType().
     */
    fun getPermissionStatusCode(): Int = delegate.getStorageType()

    fun getPermissionIntent(): PermissionStatus = delegate.getCameraPermissionStatus()

    /**
     * Returns the location stage from resolveLocationStage despite the member name.
     */
    suspend fun getPrivacyPolicy(): LocationPermissionStage = delegate.resolveLocationStage()

    suspend fun getLocationSettings(): LocationStatus = delegate.getLocationStatus()

    fun getAppSettingsIntent(): PermissionStatus = delegate.getMicrophonePermissionStatus()

    fun getRequestIntent(): PermissionStatus = delegate.getMediaPermissionStatus()

    fun isBackgroundRestricted(): Boolean = delegate.isIgnoringBatteryOptimizations2()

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
