package db

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renratec.bind.repository.request.PermissionGuideStepRequest
import app.renratec.bind.repository.response.PermissionGuideStepResponse
import enums.PermissionGuideScene
import enums.StepType
import kotlinx.coroutines.launch
import permissions.PermissionHelper
import repository.PermissionGuideStepRepository
import repository.PermissionGuideStepRepository.unwrapResponse
import util.PermissionCallback
import util.PermissionHelper as RuntimePermissions

/**
 * The location-permission screen: walks coarse/fine location, background location, then activity recognition,
 * and shows the first missing step with its guide (the server's position guides, /permissionGuide/position);
 * a refused request turns into its "denied" step, which opens the app's system settings instead.
 */
class LocationPermissionViewModel : ViewModel() {

    private val step = MutableLiveData<StepType?>()

    private val imageUrl = MutableLiveData<String>()

    private var guides: List<PermissionGuideStepResponse> = emptyList()

    /** The step shown (null once everything is held). */
    fun step(): LiveData<StepType?> = step

    /** The guide image of the step shown. */
    fun imageUrl(): LiveData<String> = imageUrl

    fun setup() {
        refreshPermissionState()
        viewModelScope.launch {
            guides = unwrapResponse(
                PermissionGuideStepRepository.requestSteps(PermissionGuideScene.POSITION, PermissionGuideStepRequest())
            )
            show(step.value)
        }
    }

    fun refreshPermissionState() {
        show(
            when {
                !PermissionHelper.isLocationPermissionGranted() -> StepType.COMMON_LOCATION
                !PermissionHelper.isBackgroundLocationGranted() -> StepType.BACKGROUND_LOCATION
                !PermissionHelper.isActivityRecognitionGranted() -> StepType.ACTIVITY_RECOGNITION
                else -> null
            }
        )
    }

    fun onLocationPermissionResult() {
        if (!PermissionHelper.isLocationPermissionGranted() || step.value == StepType.BACKGROUND_LOCATION && !PermissionHelper.isBackgroundLocationGranted()) {
            show(StepType.LOCATION_PERMISSION_DENIED)
        } else {
            refreshPermissionState()
        }
    }

    fun onActivityRecognitionResult() {
        if (!PermissionHelper.isActivityRecognitionGranted()) {
            show(StepType.ACTIVITY_RECOGNITION_PERMISSION_DENIED)
        } else {
            refreshPermissionState()
        }
    }

    /** The screen's button: asks for the missing permission, or opens the app's settings after a refusal. */
    fun onOpenClick(activity: Activity) {
        val permissions = when (step.value) {
            StepType.COMMON_LOCATION, StepType.FINE_LOCATION ->
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            StepType.BACKGROUND_LOCATION -> arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            StepType.ACTIVITY_RECOGNITION -> arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
            StepType.LOCATION_PERMISSION_DENIED, StepType.ACTIVITY_RECOGNITION_PERMISSION_DENIED -> {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
                )
                return
            }
            else -> return
        }
        RuntimePermissions.request(activity, permissions, object : PermissionCallback {
            override fun onDenied(permission: String) {}

            override fun onGranted() = refreshPermissionState()
        })
    }

    private fun show(type: StepType?) {
        step.value = type
        val url = guides.firstOrNull { it.guideType == type?.value }?.url
        if (!url.isNullOrEmpty()) imageUrl.value = url
    }
}
