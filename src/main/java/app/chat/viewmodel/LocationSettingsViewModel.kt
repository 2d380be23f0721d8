package app.chat.viewmodel

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.bridge.ProfileFacade
import app.bridge2.PermissionBridge
import app.facade.DeviceInfoFacade
import app.facade.DialogFacade
import app.facade.NavigationFacade
import app.home.map.PassengerCountState
import app.ibo.AccountProfile
import app.model2.LocationSettingsOBO
import app.renratec.bind.param.PermissionGuidePageParam
import app.renratec.bind.repository.entity.UserSettingEntity
import enums.PageType
import enums.PermissionGuideType
import state.UserHolder

/**
 * The location settings page: location sharing and its sensitivity, remote recovery, and the
 * keep-alive helps (accessibility service, lock in recent apps, the system launch manager). The
 * state's fields hold: adultCount the sharing flag, seniorCount the sensitivity, infantCount the
 * remote recovery mode, isShowDetails the accessibility service, isConfirmed whether remote
 * recovery is offered, isSaved whether the launch manager row applies, label its text.
 */
class LocationSettingsViewModel : ViewModel() {

    val state = PassengerCountState()

    /** Whether the sensitivity sheet is open. */
    var sensitivitySheetVisible by mutableStateOf(false)

    init {
        apply(load())
    }

    fun refresh() {
        apply(load())
    }

    private fun load(): LocationSettingsOBO {
        val setting = UserHolder.selfSetting
        return LocationSettingsOBO(
            appLocationLevel = setting?.posStatus ?: 0,
            autoVoipWakeMode = setting?.autoVoipWakeMode ?: 0,
            locationSensitivity = setting?.locationSensitivity ?: 0,
            accessibilityStatus = PermissionBridge.isAccessibilityEnabled(),
            showDisableLocationConfirm = setting?.posStatus == 1,
            showOfflineWakeRecovery = true,
            showHuaweiStartupWhitelist = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) ||
                Build.MANUFACTURER.equals("HONOR", ignoreCase = true),
        )
    }

    private fun apply(obo: LocationSettingsOBO) {
        state.adultCount = obo.appLocationLevel
        state.seniorCount = obo.locationSensitivity
        state.infantCount = obo.autoVoipWakeMode
        state.isShowDetails = obo.accessibilityStatus
        state.isVerified = obo.showDisableLocationConfirm
        state.isConfirmed = obo.showOfflineWakeRecovery
        state.isSaved = obo.showHuaweiStartupWhitelist
        state.label = DeviceInfoFacade.localize("LocationSettings_AutoSetup")
    }

    /** Turning sharing off asks first while it is on. */
    suspend fun onRealtimeLocationToggle(isOn: Boolean) {
        if (!isOn && state.isVerified) {
            DialogFacade.showConfirm(
                title = "LocationSettings_disableLocationSharing_title",
                message = "LocationSettings_disableLocationSharing_content",
                confirmText = "global_button_confirm",
                cancelText = "global_button_cancel",
                onConfirm = { save(UserSettingEntity(posStatus = 0)) },
                onCancel = null,
                dismissOnMask = true,
            )
            return
        }
        save(UserSettingEntity(posStatus = if (isOn) 1 else 0))
    }

    fun onLocationSensitivityClick() {
        sensitivitySheetVisible = true
    }

    suspend fun onSensitivitySelect(level: Int) {
        sensitivitySheetVisible = false
        save(UserSettingEntity(locationSensitivity = level))
    }

    fun dismissSensitivitySheet() {
        sensitivitySheetVisible = false
    }

    suspend fun onOfflineWakeRecoveryToggle(isOn: Boolean) {
        save(UserSettingEntity(autoVoipWakeMode = if (isOn) 1 else 0))
    }

    /** The accessibility service is switched in system settings, through its guide. */
    suspend fun onAccessibilityPermissionToggle(isOn: Boolean) {
        openGuide(PermissionGuideType.ACCESSIBILITY)
    }

    suspend fun onTaskLockTutorialClick() {
        openGuide(PermissionGuideType.KEEP_ALIVE)
    }

    suspend fun onHuaweiStartupWhitelistTutorialClick() {
        openGuide(PermissionGuideType.KEEP_ALIVE)
    }

    private suspend fun openGuide(type: PermissionGuideType) {
        NavigationFacade.navigateAndPopUpTo(
            PageType.PERMISSION_GUIDE_PAGE,
            PermissionGuidePageParam(type, false),
            true,
            null,
        )
    }

    private suspend fun save(setting: UserSettingEntity) {
        ProfileFacade.saveProfile(AccountProfile(selfSetting = setting))
        refresh()
    }
}
