/*
 * Answers and requests Android runtime permissions (location in stages, notifications, camera,
 * microphone, activity recognition and media) and reports system switches such as location
 * providers, overlays, battery optimisation and the accessibility service. Request methods take
 * the currently tracked activity and store a persisted "requested" flag through
 * SystemPermissionLocalGateway. They then suspend in requestPermissions until an activity-result
 * callback resumes them. Status methods combine the live grant state, that stored flag and the
 * system's rationale answer into GRANTED, REQUESTABLE, NEEDS_SETTINGS or UNSUPPORTED. A flag must
 * be stored by a request before the matching status can ever report NEEDS_SETTINGS.
 */
package util

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.accessibility.AccessibilityManager

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import model.LocationStatus
import app.facade.NavigationFacade
import app.renratec.bind.app.AppEntry
import app.renratec.bind.platform.accessibility.BindAccessibilityService
import app.renratec.bind.repository.entity.SystemPermissionLocalEntity
import gateway.SystemPermissionLocalGateway
import enums.LocationPermissionStage
import enums.PermissionStatus
import enums.SettingsTarget
import enums.StorageType
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

internal object PermissionUtilImpl {

    /**
     * Keys that getStoredFlag and createStoredEntity map one-to-one onto fields of
     * SystemPermissionLocalEntity; a key missing from those two when-blocks is never read or
     * saved.
     */
    private const val LOCATION_FOREGROUND_PERMISSION_REQUESTED = "LOCATION_FOREGROUND_PERMISSION_REQUESTED"
    private const val LOCATION_BACKGROUND_PERMISSION_REQUESTED = "LOCATION_BACKGROUND_PERMISSION_REQUESTED"
    private const val LOCATION_ACCURACY_GUIDED = "PermissionUtil.location.accuracy.guided"
    private const val NOTIFICATION_PERMISSION_REQUESTED = "NOTIFICATION_PERMISSION_REQUESTED"
    private const val CAMERA_PERMISSION_REQUESTED = "CAMERA_PERMISSION_REQUESTED"
    private const val PHOTO_LIBRARY_PERMISSION_REQUESTED = "PHOTO_LIBRARY_PERMISSION_REQUESTED"
    private const val MICROPHONE_PERMISSION_REQUESTED = "MICROPHONE_PERMISSION_REQUESTED"
    private const val MOTION_PERMISSION_REQUESTED = "MOTION_PERMISSION_REQUESTED"
    /**
     * Maps the app's external files directory to a storage code by matching its absolute path.
     */
    val storageType: Int
        get() {
            val dir = AppEntry.getInstance().getExternalFilesDir(null)
            val path = dir?.absolutePath ?: ""

            // Inside a character class "$" is a literal, so this matches "/storage/emulated/0"
            // followed by '/' or '$'; e.g. "/storage/emulated/0/Android/data/..." gives NORMAL. A
            // null directory becomes an empty path and gives PRIVACY.
            return if (Regex("/storage/emulated/0([/$])").containsMatchIn(path)) {
                StorageType.NORMAL.code
            } else {
                StorageType.PRIVACY.code
            }
        }

    suspend fun getLocationPermissionStage(): LocationPermissionStage = resolveLocationStage()

    /**
     * Reads the stage once and passes it to each resolver; the settings checks those resolvers
     * call re-read grants and the stored flags themselves.
     */
    suspend fun getLocationStatus(): LocationStatus {
        val stage = getLocationPermissionStage()
        return LocationStatus(
            stage = stage,
            foregroundStatus = resolveForegroundPermissionStatusInternal(stage),
            accuracyStatus = resolveAccuracyPermissionStatusInternal(stage),
            backgroundStatus = resolveBackgroundPermissionStatusInternal(stage),
            motionPermissionStatus = resolveMotionPermissionStatusInternal(),
            locationEnabled = isLocationEnabled,
        )
    }
    val isLocationEnabled: Boolean
        get() = isLocationProviderEnabled()
    val isMediaPermissionGranted: Boolean
        get() = areAllGranted(AppEntry.getInstance(), mediaPermissions)
    /**
     * Checks only the network provider; isLocationEnabled accepts either GPS or network.
     */
    val isNetworkProviderEnabled: Boolean
        get() {
            val locationManager = AppEntry.getInstance()
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    val isActivityRecognitionPermissionGranted: Boolean
        get() = isPermissionGranted(AppEntry.getInstance(), Manifest.permission.ACTIVITY_RECOGNITION)
    val canDrawOverlays: Boolean
        get() = Settings.canDrawOverlays(AppEntry.getInstance())
    val isRecordAudioPermissionGranted: Boolean
        get() = isPermissionGranted(AppEntry.getInstance(), Manifest.permission.RECORD_AUDIO)
    val isCameraPermissionGranted: Boolean
        get() = isPermissionGranted(AppEntry.getInstance(), Manifest.permission.CAMERA)
    val isIgnoringBatteryOptimizations: Boolean
        get() {
            val powerManager = AppEntry.getInstance().getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isIgnoringBatteryOptimizations(AppEntry.getInstance().packageName)
        }
    val isAccessibilityEnabled: Boolean
        get() = isAccessibilityServiceEnabledInternal()

    /**
     * At most one system prompt per call: foreground is asked first, and background is asked only
     * once the stage is FOREGROUND_COMPLETE and the caller wants it.
     */
    suspend fun requestLocation(requestBackground: Boolean) {
        onBackgroundRequestChanged(requestBackground)

        val stage = getLocationPermissionStage()

        when {
            // FOREGROUND_PARTIAL also lands here, so a user holding only one of coarse/fine is
            // asked for both again before background is considered.
            needsForegroundRequest(stage) -> {
                requestForegroundLocationInternal()
            }

            shouldRequestBackground(stage, requestBackground) -> {
                requestBackgroundLocationInternal()
            }
        }
    }

    /**
     * True only when fine, coarse and background location are all granted; it does not look at
     * whether a location provider is switched on.
     */
    suspend fun checkLocationEnabled(): Boolean {
        return getLocationPermissionStage() == LocationPermissionStage.BACKGROUND_COMPLETE
    }

    /**
     * True only when no foreground location is granted, a foreground request was recorded earlier
     * and the system no longer offers a rationale for coarse or fine. Returns false without a
     * tracked activity, because the rationale check needs one.
     */
    suspend fun needsSettingsForForegroundLocation(): Boolean {
        val activity = getCurrentActivity() ?: return false

        val permissionRequested = isRequestedFlagSet(
            LOCATION_FOREGROUND_PERMISSION_REQUESTED
        )

        val hasCoarse = isPermissionGranted(
            AppEntry.getInstance(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        val hasFine = isPermissionGranted(
            AppEntry.getInstance(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        val hasAnyPermission = hasCoarse || hasFine

        // The stored flag is needed because the rationale answer is also false before the first
        // request; without it a never-asked permission would look permanently denied.
        val shouldRedirect = !hasAnyPermission && permissionRequested

        if (!shouldRedirect) return false

        return isPermissionPermanentlyDenied(
            activity = activity,
            permission = Manifest.permission.ACCESS_COARSE_LOCATION
        ) || isPermissionPermanentlyDenied(
            activity = activity,
            permission = Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    suspend fun needsSettingsForFineLocation(): Boolean {
        val activity = getCurrentActivity() ?: return false

        val permissionRequested = isRequestedFlagSet(
            LOCATION_FOREGROUND_PERMISSION_REQUESTED
        )

        val hasCoarse = isPermissionGranted(
            AppEntry.getInstance(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        val hasFine = isPermissionGranted(
            AppEntry.getInstance(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Covers the approximate-only case: coarse granted, fine refused after a recorded request.
        val shouldRedirect = hasCoarse && !hasFine && permissionRequested

        if (!shouldRedirect) return false

        return isPermissionPermanentlyDenied(
            activity = activity,
            permission = Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    suspend fun needsSettingsForBackgroundLocation(): Boolean {
        val activity = getCurrentActivity() ?: return false

        val permissionRequested = isRequestedFlagSet(
            LOCATION_BACKGROUND_PERMISSION_REQUESTED
        )

        val stage = resolveLocationStage()

        // Background can only be asked once both foreground permissions are held, so only that
        // stage is checked against the background flag.
        val shouldRedirect = stage == LocationPermissionStage.FOREGROUND_COMPLETE && permissionRequested
        if (!shouldRedirect) return false

        return isPermissionPermanentlyDenied(
            activity = activity,
            permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
    }

    /**
     * Returns whether notifications end up enabled. After one recorded request the system prompt
     * is never shown again; the caller can only be sent to the notification settings.
     */
    suspend fun requestNotification(openSettingsWhenRequested: Boolean): Boolean {
        if (isNotificationEnabled()) return true

        if (isRequestedFlagSet(NOTIFICATION_PERMISSION_REQUESTED)) {
            if (openSettingsWhenRequested) {
                NavigationFacade.openSettings(SettingsTarget.NOTIFICATION)
            }
            return false
        }

        // Below Android 13 there is no runtime notification permission, so no flag is stored and
        // the result is the current enabled state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (openSettingsWhenRequested) {
                NavigationFacade.openSettings(SettingsTarget.NOTIFICATION)
            }
            return isNotificationEnabled()
        }

        val activity = getCurrentActivity() ?: return false
        val granted = requestPermissions(
            activity = activity,
            permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        )

        // Stored after the prompt returns, unlike the other requests, so a missing activity or a
        // cancelled wait leaves the flag unset.
        storeFlag(NOTIFICATION_PERMISSION_REQUESTED, true)

        if (!granted) return false
        // Granting POST_NOTIFICATIONS can still leave notifications disabled at the app level, so
        // the manager is asked again.
        return isNotificationEnabled()
    }

    suspend fun requestCameraPermission(): Boolean =
        if (isCameraGranted())
            true
        else
            requestCameraPermissionInternal()

    suspend fun requestMicrophonePermission(): Boolean =
        if (isRecordAudioGranted())
            true
        else
            requestMicrophonePermissionInternal()

    suspend fun requestActivityRecognition(): Boolean =
        if (isActivityRecognitionGranted())
            true
        else
            requestMotionPermissionInternal()
    /**
     * With the permission held this is GRANTED; otherwise the stored flag and the rationale decide
     * between REQUESTABLE and NEEDS_SETTINGS.
     */
    val cameraPermissionStatus: PermissionStatus
        get() = if (isCameraGranted())
            PermissionStatus.GRANTED
        else
            getPermissionRequestStatus(
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION_REQUESTED
            )

    /**
     * Does not check the grant itself and so never returns GRANTED; mediaPermissionStatus adds
     * that check in front.
     */
    fun photoLibraryPermissionStatus(): PermissionStatus =
        getPermissionRequestStatus(mediaPermissions, PHOTO_LIBRARY_PERMISSION_REQUESTED)
    val microphonePermissionStatus: PermissionStatus
        get() = if (isRecordAudioGranted())
            PermissionStatus.GRANTED
        else
            getPermissionRequestStatus(
                arrayOf(Manifest.permission.RECORD_AUDIO),
                MICROPHONE_PERMISSION_REQUESTED
            )

    /**
     * The flag is stored before the prompt and even when everything is already granted, in which
     * case requestPermissions returns true without showing anything.
     */
    suspend fun requestPhotoLibrary(): Boolean {
        val activity = getCurrentActivity() ?: return false

        storeFlag(PHOTO_LIBRARY_PERMISSION_REQUESTED, true)

        return requestPermissions(
            activity = activity,
            permissions = mediaPermissions
        )
    }
    val mediaPermissionStatus: PermissionStatus
        get() = if (isMediaPermissionGranted)
            PermissionStatus.GRANTED
        else
            photoLibraryPermissionStatus()

    /**
     * The prompt's result is dropped; callers read the new stage afterwards. Without a tracked
     * activity nothing is stored or asked.
     */
    private suspend fun requestForegroundLocationInternal() {
        val activity = getCurrentActivity() ?: return

        storeFlag(LOCATION_FOREGROUND_PERMISSION_REQUESTED, true)

        requestPermissions(
            activity = activity,
            permissions = locationPermissions
        )
    }

    private suspend fun requestBackgroundLocationInternal() {
        // A background permission the system will no longer prompt for is sent to the app's info
        // screen instead of a request that would return at once.
        if (needsSettingsForBackgroundLocation()) {
            NavigationFacade.openSettings(
                SettingsTarget.APPLICATION_INFO,
            )
            return
        }

        val activity = getCurrentActivity() ?: return

        storeFlag(LOCATION_BACKGROUND_PERMISSION_REQUESTED, true)

        requestPermissions(
            activity = activity,
            permissions = backgroundLocationPermissions
        )
    }

    private suspend fun requestCameraPermissionInternal(): Boolean =
        requestPermissionWithFlagInternal(
            requestedKey = CAMERA_PERMISSION_REQUESTED,
            permissions = arrayOf(Manifest.permission.CAMERA)
        )

    private suspend fun requestMicrophonePermissionInternal(): Boolean =
        requestPermissionWithFlagInternal(
            requestedKey = MICROPHONE_PERMISSION_REQUESTED,
            permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
        )

    private suspend fun requestMotionPermissionInternal(): Boolean =
        requestPermissionWithFlagInternal(
            requestedKey = MOTION_PERMISSION_REQUESTED,
            permissions = activityRecognitionPermissions
        )

    /**
     * Stores the flag before prompting so that a denial is already recorded when the status is
     * next resolved; with no tracked activity it returns false and stores nothing.
     */
    private suspend fun requestPermissionWithFlagInternal(
        requestedKey: String,
        permissions: Array<String>
    ): Boolean {
        val activity = getCurrentActivity() ?: return false

        storeFlag(requestedKey, true)

        return requestPermissions(
            activity = activity,
            permissions = permissions
        )
    }

    /**
     * Any stage except NONE counts as granted here, including FOREGROUND_PARTIAL, where only one
     * of coarse/fine is held.
     */
    private suspend fun resolveForegroundPermissionStatusInternal(
        stage: LocationPermissionStage
    ): PermissionStatus =
        if (stage != LocationPermissionStage.NONE)
            PermissionStatus.GRANTED
        else if (needsSettingsForForegroundLocation())
            PermissionStatus.NEEDS_SETTINGS
        else
            PermissionStatus.REQUESTABLE

    /**
     * Accuracy means fine location: UNSUPPORTED with no foreground grant, GRANTED once both are
     * held. FOREGROUND_PARTIAL becomes NEEDS_SETTINGS only when coarse is held and fine is
     * permanently refused.
     */
    private suspend fun resolveAccuracyPermissionStatusInternal(
        stage: LocationPermissionStage
    ): PermissionStatus =
        if (stage == LocationPermissionStage.NONE)
            PermissionStatus.UNSUPPORTED
        else if (isForegroundComplete(stage))
            PermissionStatus.GRANTED
        else if (needsSettingsForFineLocation())
            PermissionStatus.NEEDS_SETTINGS
        else
            PermissionStatus.REQUESTABLE

    /**
     * Background is only meaningful with full foreground access, so NONE and FOREGROUND_PARTIAL
     * both report UNSUPPORTED.
     */
    private suspend fun resolveBackgroundPermissionStatusInternal(
        stage: LocationPermissionStage
    ): PermissionStatus =
        if (stage == LocationPermissionStage.NONE)
            PermissionStatus.UNSUPPORTED
        else if (stage == LocationPermissionStage.FOREGROUND_PARTIAL)
            PermissionStatus.UNSUPPORTED
        else if (stage == LocationPermissionStage.BACKGROUND_COMPLETE)
            PermissionStatus.GRANTED
        else if (needsSettingsForBackgroundLocation())
            PermissionStatus.NEEDS_SETTINGS
        else
            PermissionStatus.REQUESTABLE

    private suspend fun resolveMotionPermissionStatusInternal(): PermissionStatus =
        if (isActivityRecognitionGranted())
            PermissionStatus.GRANTED
        else {
            // Without a tracked activity the rationale cannot be asked, so the permission is
            // reported as requestable.
            val activity = getCurrentActivity() ?: return PermissionStatus.REQUESTABLE

            if (!isRequestedFlagSet(MOTION_PERMISSION_REQUESTED)) {
                PermissionStatus.REQUESTABLE
            } else if (isPermissionPermanentlyDenied(activity, Manifest.permission.ACTIVITY_RECOGNITION)) {
                PermissionStatus.NEEDS_SETTINGS
            } else {
                PermissionStatus.REQUESTABLE
            }
        }

    /**
     * Only REQUESTABLE, NEEDS_SETTINGS or UNSUPPORTED come out of here. The flag is checked before
     * the rationale because the rationale is false both before the first request and after a
     * permanent refusal. A granted permission is never counted as permanently denied, so it yields
     * REQUESTABLE.
     */
    private fun getPermissionRequestStatus(
        permissions: Array<String>,
        requestedKey: String
    ): PermissionStatus {
        if (permissions.isEmpty()) return PermissionStatus.UNSUPPORTED
        val activity = getCurrentActivity() ?: return PermissionStatus.REQUESTABLE

        return if (!isRequestedFlagSet(requestedKey))
            PermissionStatus.REQUESTABLE
        else if (permissions.any { isPermissionPermanentlyDenied(activity, it) })
            PermissionStatus.NEEDS_SETTINGS
        else
            PermissionStatus.REQUESTABLE
    }

    suspend fun isNotificationEnabled(): Boolean = areNotificationsEnabled()

    private val locationPermissions: Array<String>
        get() = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

    private val backgroundLocationPermissions: Array<String>
        get() = arrayOf(
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )

    private val activityRecognitionPermissions: Array<String>
        get() = arrayOf(
            Manifest.permission.ACTIVITY_RECOGNITION
        )

    /**
     * Android 13 and later split media reading into images and video; both must be held for
     * isMediaPermissionGranted, while older versions need only the single storage permission.
     */
    private val mediaPermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

    /**
     * A missing entity, a missing field or an unknown key all read as "not requested".
     */
    private fun isRequestedFlagSet(key: String): Boolean {
        return getStoredFlag(
            entity = SystemPermissionLocalGateway.getSystemPermission(),
            key = key
        ) == true
    }

    /**
     * The saved entity carries only the one field for the given key; an unknown key saves nothing.
     */
    private suspend fun storeFlag(key: String, value: Boolean) {
        val entity = createStoredEntity(key, value) ?: return

        SystemPermissionLocalGateway.saveSystemPermission(
            entity = entity
        )
    }

    private fun getStoredFlag(entity: SystemPermissionLocalEntity?, key: String): Boolean? {
        return when (key) {
            NOTIFICATION_PERMISSION_REQUESTED -> {
                entity?.isNotificationPermissionRequested
            }

            CAMERA_PERMISSION_REQUESTED -> {
                entity?.isCameraPermissionRequested
            }

            PHOTO_LIBRARY_PERMISSION_REQUESTED -> {
                entity?.isPhotoLibraryPermissionRequested
            }

            MICROPHONE_PERMISSION_REQUESTED -> {
                entity?.isMicrophonePermissionRequested
            }

            MOTION_PERMISSION_REQUESTED -> {
                entity?.isMotionPermissionRequested
            }

            LOCATION_FOREGROUND_PERMISSION_REQUESTED -> {
                entity?.isLocationForegroundRequested
            }

            LOCATION_BACKGROUND_PERMISSION_REQUESTED -> {
                entity?.isLocationBackgroundRequested
            }

            LOCATION_ACCURACY_GUIDED -> {
                entity?.isLocationAccuracyGuided
            }

            else -> {
                null
            }
        }
    }

    private fun createStoredEntity(
        key: String,
        value: Boolean
    ): SystemPermissionLocalEntity? =
        when (key) {
            NOTIFICATION_PERMISSION_REQUESTED -> {
                SystemPermissionLocalEntity(
                    isNotificationPermissionRequested = value,
                )
            }

            CAMERA_PERMISSION_REQUESTED -> {
                SystemPermissionLocalEntity(
                    isCameraPermissionRequested = value,
                )
            }

            PHOTO_LIBRARY_PERMISSION_REQUESTED -> {
                SystemPermissionLocalEntity(
                    isPhotoLibraryPermissionRequested = value,
                )
            }

            MICROPHONE_PERMISSION_REQUESTED -> {
                SystemPermissionLocalEntity(
                    isMicrophonePermissionRequested = value,
                )
            }

            MOTION_PERMISSION_REQUESTED -> {
                SystemPermissionLocalEntity(
                    isMotionPermissionRequested = value
                )
            }

            LOCATION_FOREGROUND_PERMISSION_REQUESTED -> {
                SystemPermissionLocalEntity(
                    isLocationForegroundRequested = value,
                )
            }

            LOCATION_BACKGROUND_PERMISSION_REQUESTED -> {
                SystemPermissionLocalEntity(
                    isLocationBackgroundRequested = value,
                )
            }

            LOCATION_ACCURACY_GUIDED -> {
                SystemPermissionLocalEntity(
                    isLocationAccuracyGuided = value,
                )
            }

            else -> {
                null
            }
        }

    private fun isCameraGranted(): Boolean = isCameraPermissionGranted

    private fun isRecordAudioGranted(): Boolean = isRecordAudioPermissionGranted

    private fun isActivityRecognitionGranted(): Boolean = isActivityRecognitionPermissionGranted

    /**
     * Fine or coarse alone gives FOREGROUND_PARTIAL; both without background gives
     * FOREGROUND_COMPLETE; all three give BACKGROUND_COMPLETE. Background is only read once both
     * foreground permissions are held, so background alone still gives NONE.
     */
    private fun resolveLocationStage(): LocationPermissionStage {

        val hasFine = isPermissionGranted(
            AppEntry.getInstance(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        val hasCoarse = isPermissionGranted(
            AppEntry.getInstance(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        )

        if (!hasFine && !hasCoarse) {
            return LocationPermissionStage.NONE
        }

        if (!hasFine || !hasCoarse) {
            return LocationPermissionStage.FOREGROUND_PARTIAL
        }

        val hasBackground = isPermissionGranted(
            AppEntry.getInstance(),
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )

        return if (!hasBackground) {
            LocationPermissionStage.FOREGROUND_COMPLETE
        } else {
            LocationPermissionStage.BACKGROUND_COMPLETE
        }
    }

    private fun needsForegroundRequest(stage: LocationPermissionStage): Boolean =
        stage == LocationPermissionStage.NONE ||
            stage == LocationPermissionStage.FOREGROUND_PARTIAL

    private fun shouldRequestBackground(
        stage: LocationPermissionStage,
        requestBackground: Boolean
    ): Boolean =
        stage == LocationPermissionStage.FOREGROUND_COMPLETE && requestBackground

    private fun isForegroundComplete(stage: LocationPermissionStage): Boolean =
        stage == LocationPermissionStage.FOREGROUND_COMPLETE ||
            stage == LocationPermissionStage.BACKGROUND_COMPLETE

    private fun onBackgroundRequestChanged(requestBackground: Boolean) = Unit

    private fun isPermissionGranted(
        context: Context,
        permission: String
    ): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun isAccessibilityServiceEnabledInternal(): Boolean {
        // The app's own service, compared against enabled services by package and class name.
        val ownService = ComponentName(
            AppEntry.getInstance(),
            BindAccessibilityService::class.java
        )

        val accessibilityManager = AppEntry.getInstance()
            .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

        // The manager's list is checked first; FEEDBACK_ALL_MASK includes services of every
        // feedback type.
        val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_ALL_MASK
        )

        enabledServices.forEach { service ->
            val info = service.resolveInfo.serviceInfo
            val componentName = ComponentName(info.packageName, info.name)

            if (componentName == ownService) {
                return true
            }
        }

        // Fallback: the secure setting holds flattened component names joined by ':'. When it is
        // absent the service counts as disabled.
        val enabledServicesSetting = Settings.Secure.getString(
            AppEntry.getInstance().contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false

        val splitter = TextUtils.SimpleStringSplitter(
            ':'
        )

        splitter.setString(enabledServicesSetting)

        while (splitter.hasNext()) {
            // A malformed entry unflattens to null and never equals the own component, so it is
            // skipped.
            val componentName = ComponentName.unflattenFromString(splitter.next())

            if (componentName == ownService) {
                return true
            }
        }

        return false
    }

    /**
     * The activity the tracker currently holds; request and rationale paths give up when it is
     * null.
     */
    private fun getCurrentActivity(): Activity? =
        AppEntry.getInstance().activityTracker.activityFlow.value

    // Not granted and the system no longer offers a rationale, so only the settings screen can grant it
    private fun isPermissionPermanentlyDenied(
        activity: Activity,
        permission: String
    ): Boolean {
        // A granted permission also has no rationale to show, so grants are excluded first.
        if (isPermissionGranted(activity, permission)) return false
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    private fun areNotificationsEnabled(): Boolean {
        val manager = NotificationManagerCompat.from(AppEntry.getInstance())
        return manager.areNotificationsEnabled()
    }

    private fun areAllGranted(
        context: Context,
        permissions: Array<String>
    ): Boolean {
        return permissions.all { permission ->
            isPermissionGranted(context, permission)
        }
    }

    private fun isLocationProviderEnabled(): Boolean {
        val locationManager = AppEntry.getInstance()
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // Either provider being on counts as enabled; any exception from the manager is treated as
        // disabled.
        return try {
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

            gpsEnabled || networkEnabled
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Suspends until the system answers and returns true only when every requested permission is
     * held. An empty array or an already granted set returns true without a prompt.
     */
    private suspend fun requestPermissions(
        activity: Activity,
        permissions: Array<String>
    ): Boolean {
        if (permissions.isEmpty()) return true
        if (areAllGranted(activity, permissions)) return true

        // Each permission counts if the result says granted or a fresh check does. That covers the
        // empty map from the non-ComponentActivity path and permissions the result leaves out.
        return suspendCancellableCoroutine { continuation ->
            requestPermissionsInternal(
                activity = activity,
                permissions = permissions,
                callback = { result ->
                    val granted = permissions.all { permission ->
                        result[permission] == true || isPermissionGranted(activity, permission)
                    }

                    if (continuation.isActive) {
                        // The isActive guard keeps a callback that arrives after cancellation from
                        // resuming the continuation.
                        continuation.resume(granted)
                    }
                }
            )
        }
    }

    /**
     * Shows the system prompt and reports the per-permission result through callback, on the main
     * thread for ComponentActivity.
     */
    private fun requestPermissionsInternal(
        activity: Activity,
        permissions: Array<String>,
        callback: (Map<String, Boolean>) -> Unit
    ) {
        val componentActivity = activity as? ComponentActivity

        if (componentActivity == null) {
            // Activities without an activity-result registry get the classic request. Its answer
            // goes to the activity's own callback, so callback gets an empty map at once and the
            // caller sees the grant state from before the user answers.
            ActivityCompat.requestPermissions(
                activity,
                permissions,
                1101
            )

            callback(emptyMap())
            return
        }

        // The registry needs a distinct key per registration; time and permission count make one,
        // e.g. "permission_util_<millis>_2" for a foreground location request.
        val requestKey = "permission_util_${System.currentTimeMillis()}_${permissions.size}"

        // Registering and launching happen on the main thread.
        AppEntry.scope.launch(Dispatchers.Main) {
            var launcher: ActivityResultLauncher<Array<String>>? = null

            // Registering by key is not tied to a lifecycle, so the launcher must be removed by
            // hand. The callback does that before forwarding the result, which is why the launcher
            // is held in a variable it can reach.
            launcher = componentActivity.activityResultRegistry.register(
                requestKey,
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()

                callback(result)
            }

            // Launched only after registration has returned, so launcher is set by the time the
            // callback runs.
            launcher.launch(permissions)
        }
    }
}
