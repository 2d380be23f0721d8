package db

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.renratec.bind.R
import app.renratec.bind.module.permission.bean.PermissionInfoBean
import app.renratec.bind.repository.request.PermissionGuideStepRequest
import bb.PermissionItem
import enums.PermissionGuideScene
import guide.PermissionType
import kotlinx.coroutines.launch
import permissions.PermissionHelper
import repository.PermissionGuideStepRepository
import repository.PermissionGuideStepRepository.unwrapResponse

/**
 * The system-permission list: the location permission, then the server's keep-alive guides (battery
 * optimization, battery and startup settings, with their guide videos), each with whether the device holds it.
 */
class PermissionSettingListViewModel(application: Application) : AndroidViewModel(application) {

    private val permissionList = MutableLiveData<List<PermissionItem>>()

    private var beans: List<PermissionInfoBean> = emptyList()

    fun getPermissionList(): LiveData<List<PermissionItem>> = permissionList

    fun items(): LiveData<List<PermissionItem>> = permissionList

    fun load() = loadPermissions()

    fun refresh() = refreshStatus()

    fun loadPermissions() {
        viewModelScope.launch {
            val steps = unwrapResponse(
                PermissionGuideStepRepository.requestSteps(PermissionGuideScene.KEEP_ALIVE, PermissionGuideStepRequest())
            )
            val location = PermissionInfoBean(name = nameOf(PermissionType.LOCATION_PERMISSION.key), guideType = PermissionType.LOCATION_PERMISSION.key, url = null)
            beans = listOf(location) + steps.map { step ->
                PermissionInfoBean(step.name.ifEmpty { nameOf(step.guideType) }, step.desc, step.guideType, step.url)
            }
            refreshStatus()
        }
    }

    /** Reads each row's state from the device again (the user may come back from the system settings). */
    fun refreshStatus() {
        if (beans.isEmpty()) return
        permissionList.value = beans.map { PermissionItem(it, grantedState(it.guideType)) }
    }

    private fun grantedState(guideType: String): Boolean? = when (guideType) {
        PermissionType.LOCATION_PERMISSION.key -> PermissionHelper.isLocationPermissionGranted() && PermissionHelper.isBackgroundLocationGranted()
        PermissionType.BATTERY_OPTIMIZATION.key -> PermissionHelper.isBatteryOptimizationIgnored()
        else -> null
    }

    private fun nameOf(guideType: String): String {
        val res = when (guideType) {
            PermissionType.LOCATION_PERMISSION.key -> R.string.p_permission_location
            PermissionType.BATTERY_OPTIMIZATION.key -> R.string.p_permission_battery_optimization
            PermissionType.BATTERY_SETTING.key -> R.string.p_permission_battery_setting
            PermissionType.STARTUP_SETTING.key -> R.string.p_permission_startup_setting
            else -> return guideType
        }
        return getApplication<Application>().getString(res)
    }
}
