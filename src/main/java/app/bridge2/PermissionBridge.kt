package app.bridge2

import enums.LocationPermissionStage
import enums.PermissionStatus

import model.LocationStatus

import util.PermissionUtilImpl

/**
 * Each member forwards to a delegate method, so the result is whatever that delegate method
 * returns.
 */
object PermissionBridge {
    private val delegate: PermissionUtilImpl = PermissionUtilImpl

    /**
     * Returns delegate.isAccessibilityEnabled.
     */
    fun isAccessibilityEnabled(): Boolean = delegate.isAccessibilityEnabled

    fun isCameraPermissionGranted(): Boolean = delegate.isCameraPermissionGranted

    /**
     * Returns delegate.canDrawOverlays.
     */
    fun canDrawOverlays(): Boolean = delegate.canDrawOverlays

    suspend fun isBackgroundLocationGranted(): Boolean = delegate.checkLocationEnabled()

    fun isRecordAudioPermissionGranted(): Boolean = delegate.isRecordAudioPermissionGranted

    fun isActivityRecognitionPermissionGranted(): Boolean = delegate.isActivityRecognitionPermissionGranted

    fun isNetworkProviderEnabled(): Boolean = delegate.isNetworkProviderEnabled

    suspend fun isNotificationEnabled(): Boolean = delegate.isNotificationEnabled()

    fun isLocationEnabled(): Boolean = delegate.isLocationEnabled

    /**
     * The code comes from delegate.storageType.
     */
    fun getStorageType(): Int = delegate.storageType

    fun getCameraPermissionStatus(): PermissionStatus = delegate.cameraPermissionStatus

    suspend fun getLocationPermissionStage(): LocationPermissionStage = delegate.getLocationPermissionStage()

    suspend fun getLocationStatus(): LocationStatus = delegate.getLocationStatus()

    fun getMicrophonePermissionStatus(): PermissionStatus = delegate.microphonePermissionStatus

    fun getMediaPermissionStatus(): PermissionStatus = delegate.mediaPermissionStatus

    fun isIgnoringBatteryOptimizations(): Boolean = delegate.isIgnoringBatteryOptimizations

    suspend fun requestCameraPermission(): Boolean = delegate.requestCameraPermission()

    /**
     * The flag goes through unchanged to delegate.requestLocation, which decides whether
     * background access is asked for.
     */
    suspend fun requestLocation(requestBackground: Boolean) {
        delegate.requestLocation(requestBackground)
    }

    suspend fun requestMicrophonePermission(): Boolean = delegate.requestMicrophonePermission()

    suspend fun requestActivityRecognition(): Boolean = delegate.requestActivityRecognition()

    /**
     * Passes the flag straight to delegate.requestNotification.
     */
    suspend fun requestNotification(openSettingsWhenRequested: Boolean): Boolean =
        delegate.requestNotification(openSettingsWhenRequested)

    suspend fun requestPhotoLibrary(): Boolean = delegate.requestPhotoLibrary()
}
