/*
 * Drives a step-by-step permission guide screen for location and activity recognition. It loads
 * guide entries from the repository, splits them into location and activity lists, then picks the
 * first permission still missing (coarse or fine location, then background location, then activity
 * recognition). It shows that guide's url, description and image flag in the UI state. Grant
 * results, page resumes and the open button feed back into this path. Each of these either
 * dispatches an intent or moves the state to a denied guide.
 */
package app.renratec.bind.service.impl

import android.Manifest
import android.os.Bundle
import app.renratec.bind.repository.impl.PermissionRepositoryImpl
import app.renratec.bind.request.GuidePositionRequest
import app.renratec.bind.response.PermissionInfoBean
import app.renratec.bind.singleton.PermissionStatusSingleton
import db.PermissionRepository
import ec.BaseViewModel
import ec.PermissionTracker
import ec.UiIntents
import gb.OpenAppSettings
import gb.PermissionUiState
import gb.RequestLocation
import gb.SelectPermission
import i7.PermissionType
import ic.AirplaneModeHelper
import mn.PermissionUtil
import p8.PermissionChecker
import sb.TrackerFactory
import java.util.concurrent.atomic.AtomicBoolean

class LocationPermissionSettingServiceImpl(
    private val permissionStatus: PermissionStatusSingleton
) : BaseViewModel<PermissionUiState, Any>() {

    private val TAG = "LocationPermissionSettingServiceImpl"
    private val repository: PermissionRepository by lazy { PermissionRepositoryImpl() }
    /**
     * Starts true so that only the first loadGuidesOnce call fetches the guide list.
     */
    private val initialLoad = AtomicBoolean(true)
    private val foregroundChecker: PermissionChecker by lazy {
        permissionStatus.statusFalse
    }

    private val backgroundChecker: PermissionChecker by lazy {
        permissionStatus.statusTrue
    }

    private var locationPermissions: List<PermissionInfoBean> = emptyList()
    private var activityPermissions: List<PermissionInfoBean> = emptyList()
    private val locationPermissionNames: List<String> = listOf(
        PermissionType.COMMON_LOCATION.key(),
        PermissionType.FINE_LOCATION.key(),
        PermissionType.BACKGROUND_LOCATION.key(),
        PermissionType.LOCATION_PERMISSION_DENIED.key()
    )

    private val activityPermissionNames: List<String> = listOf(
        PermissionType.ACTIVITY_RECOGNITION.key(),
        PermissionType.ACTIVITY_RECOGNITION_PERMISSION_DENIED.key()
    )
    private var onlyLocation = false
    /**
     * Built at construction, so both lazy checkers are resolved here. They must stay declared
     * above this line, or the lazy delegates are not yet set when this runs.
     */
    private val allPermissionNames = foregroundChecker.permissionNames() + backgroundChecker.permissionNames()

    override fun initialState(): PermissionUiState = PermissionUiState()

    fun onPermissionResult(permissions: List<String>, grantResults: List<Boolean>) {
        if (permissions.isEmpty()) return
        // all is true for an empty grantResults list, so a non-empty request with no results
        // counts as granted.
        val isGranted = grantResults.all { it }
        if (isGranted) {
            //权限允许后，是否要定位置
            if (allPermissionNames.any { permissions.contains(it) } && !AirplaneModeHelper.isLocationOn()) {
                launch { dispatch(RequestLocation) }
            }
        } else {
            // A denied request that included activity recognition shows the activity denied guide.
            // Every other denial shows the location denied guide.
            if (permissions.contains(android.Manifest.permission.ACTIVITY_RECOGNITION)) {
                updateStateWhenCheck(
                    isLocation = false,
                    type = PermissionType.ACTIVITY_RECOGNITION_PERMISSION_DENIED
                )
            } else {
                updateStateWhenCheck(
                    isLocation = true,
                    type = PermissionType.LOCATION_PERMISSION_DENIED
                )
            }
        }
        // Encodes results as 0 for granted and -1 for denied, the values Android uses for
        // permission grant codes.
        val grantCodes = grantResults.map { granted -> if (granted) 0 else -1 }.toIntArray()
        TrackerFactory.instance().report(permissions.toTypedArray(), grantCodes)
    }

    fun findPermissionInfo(isLocation: Boolean, type: PermissionType): PermissionInfoBean? {
        val source = if (isLocation) locationPermissions else activityPermissions
        // Returns null when no loaded guide has this type's key, including before the guides have
        // loaded.
        return source.firstOrNull { it.guideType == type.key() }
    }

    fun loadGuidesOnce() {
        if (initialLoad.get()) {
            initialLoad.set(false)
            requestPermissionGuideList()
        }
    }

    fun onPageResume() {
        permissionStatus.refreshPermissionState()
        // With both permissions granted, an only-location page refreshes and skips tracking.
        // Otherwise the grant is tracked. If either permission is missing, the next guide step is
        // shown.
        if (AirplaneModeHelper.isActivityRecognitionGranted() && AirplaneModeHelper.isBackgroundGranted()) {
            if (onlyLocation) {
                launch {
                    dispatch(UiIntents.Refresh)
                }
                return
            }
            PermissionTracker.track(
                this,
                "systemPermissionSettingPage",
                "locationPermissionSettingPage",
                true
            )

        } else {
            requestMissingPermissions()
        }
    }

    fun openButtonClick() {
        val currentType = state.value.type
        // Normal steps dispatch SelectPermission with the names to request. Denied steps send the
        // user to the app settings instead.
        when (currentType) {
            PermissionType.COMMON_LOCATION, PermissionType.FINE_LOCATION -> {
                launch { dispatch(SelectPermission(foregroundChecker.permissionNames())) }
            }

            PermissionType.BACKGROUND_LOCATION -> {
                launch { dispatch(SelectPermission(backgroundChecker.permissionNames())) }
            }

            PermissionType.ACTIVITY_RECOGNITION -> {
                launch { dispatch(SelectPermission(AirplaneModeHelper.activityRecognitionNames())) }
            }


            PermissionType.LOCATION_PERMISSION_DENIED,
            PermissionType.ACTIVITY_RECOGNITION_PERMISSION_DENIED -> {
                launch { dispatch(OpenAppSettings) }
            }

            else -> Unit
        }
    }


    @Synchronized
    fun requestPermissionGuideList() {
        // The reducer stores the raw result in state. onSuccess keeps only guides whose type is in
        // one of the two name lists and drops the rest.
        loadAndReduce(
            reducer = { state, result -> state.copy(result = result) },
            source = {
                repository.fetchGuides(
                    GuidePositionRequest()
                )
            },
            onSuccess = { guides ->
                val locationList = mutableListOf<PermissionInfoBean>()
                val activityList = mutableListOf<PermissionInfoBean>()
                guides.forEach { guide ->
                    when {
                        locationPermissionNames.contains(guide.guideType) -> locationList += guide
                        activityPermissionNames.contains(guide.guideType) -> activityList += guide
                        else -> {}
                    }
                }
                locationPermissions = locationList
                activityPermissions = activityList
                requestMissingPermissions()
            },
            showToast = true
        )
    }


    fun readArguments(arguments: Bundle?) {
        // A null bundle or a missing key leaves the page in the full flow.
        onlyLocation = arguments?.getBoolean("only_location") ?: false
    }

    fun updateStateWhenCheck(isLocation: Boolean, type: PermissionType) {
        val permissionInfoBean = findPermissionInfo(isLocation, type)
        // Without a matching guide the state is left as is and a Refresh is dispatched.
        if (permissionInfoBean != null) {
            updateState {
                it.copy(
                    type = type,
                    url = permissionInfoBean.url.orEmpty(),
                    desc = permissionInfoBean.desc.orEmpty(),
                    imageOrEmpty = permissionInfoBean.isImageOrEmpty()
                )
            }
        } else {
            launch { dispatch(UiIntents.Refresh) }
        }
    }

    fun requestMissingPermissions() {
        // Does nothing until at least one location guide has been loaded.
        if (locationPermissions.isEmpty()) return
        // Checks run in a fixed order and only the first missing permission is shown. For example,
        // coarse granted but fine not gives FINE_LOCATION.
        if (!foregroundChecker.isGranted()) {
            val currentType = state.value.type
            // A location denied guide already on screen is kept rather than replaced by a request
            // step.
            if (currentType == PermissionType.LOCATION_PERMISSION_DENIED) return
            if (!PermissionUtil.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                updateStateWhenCheck(true, PermissionType.COMMON_LOCATION)
            } else if (!PermissionUtil.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                updateStateWhenCheck(true, PermissionType.FINE_LOCATION)
            }
        } else if (!backgroundChecker.isGranted()) {
            val currentType = state.value.type
            if (currentType == PermissionType.LOCATION_PERMISSION_DENIED) return
            updateStateWhenCheck(true, PermissionType.BACKGROUND_LOCATION)
        } else if (!AirplaneModeHelper.isActivityRecognitionGranted()) {
            val currentType = state.value.type
            // Only the activity denied guide blocks this step. A location denied state can still
            // be replaced here once both location checkers report granted.
            if (currentType == PermissionType.ACTIVITY_RECOGNITION_PERMISSION_DENIED) return
            updateStateWhenCheck(false, PermissionType.ACTIVITY_RECOGNITION)
        }


    }

}
