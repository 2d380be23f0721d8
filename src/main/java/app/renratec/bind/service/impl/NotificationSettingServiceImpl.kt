/*
 * Drives the notification settings screen by building four switch options (banner, sound, vibrate,
 * spoken) from the stored notify settings plus live permission checks, and by handling switch
 * events. Banner, sound and vibrate changes copy the stored settings with one field changed and
 * save them through the profile repository, after which the cache and the options are refreshed.
 * The spoken switch toggles the float window and, on API 24+, ServiceBridge. When accessibility is
 * off, it sets awaitingAccessibility and opens the accessibility page, and refreshPermission must
 * be called afterwards to finish enabling.
 */
package app.renratec.bind.service.impl

import android.os.Build
import android.os.Bundle
import app.renratec.bind.intent.NotificationSettingOptionIntent
import app.renratec.bind.repository.impl.ProfileRepository
import app.renratec.bind.request.ProfileSaveRequest
import app.renratec.bind.singleton.PermissionStatusSingleton
import app.renratec.bind.util.account.bean.UserInfoBean
import app.renratec.bind.util.account.bean.UserInfoBeanSettingNotify
import d8.JsonMapper
import d8.JsonSerializer
import json.TypeToken
import db.AccessibilityChecker
import db.PermissionChecker
import db.ProfileRepositoryApi
import ec.BaseViewModel
import gb.SettingsEvent
import gb.SettingsState
import ic.AirplaneModeHelper
import j7.ServiceBridge
import rb.LogUtils
import rb.toInt
import sb.UserInfoCache
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 通知设置页面ViewModel
 */
class NotificationSettingServiceImpl(
    private val permissionStatus: PermissionStatusSingleton
) : BaseViewModel<SettingsState, SettingsEvent>() {
    private val tag: String = "NotificationSettingServiceImpl"

    /**
     * Created lazily, so no repository exists until the first save.
     */
    private val repository: ProfileRepositoryApi by lazy { ProfileRepository() }

    override fun initialState(): SettingsState {
        // This one check result is stored in the state and also gates the banner option.
        val hasFloat = AirplaneModeHelper.checkFloatWindow()
        return SettingsState(hasFloat, buildOptions(hasFloat))
    }

    /**
     * Rereads the stored settings on every call, so each rebuild reflects the latest cache. The
     * `as` cast throws ClassCastException if the flow holds another type.
     */
    private fun buildOptions(haveFloat: Boolean): List<NotificationSettingOptionIntent> {
        val settings = settingsStore().notifySettingFlow().value as UserInfoBeanSettingNotify
        val banner = NotificationSettingOptionIntent.createBanner().also {
            // Checked only when both the stored flag and the permission hold; for example,
            // isBanner true with haveFloat false shows unchecked.
            it.isChecked = settings.isBanner && haveFloat
        }
        val sound = NotificationSettingOptionIntent.createSound().also {
            it.isChecked = settings.isPlaySound
        }
        val vibrate = NotificationSettingOptionIntent.createVibrate().also {
            it.isChecked = settings.isPlayVibrate
        }
        val spoken = NotificationSettingOptionIntent.createSpoken().also {
            // Spoken has no stored field and is derived only from these two live checks.
            it.isChecked = PermissionChecker.floatWindow.isGranted()
                    && AccessibilityChecker.accessibility.isEnabled()
        }
        return listOf(banner, sound, vibrate, spoken)
    }

    /**
     * Finishes a pending spoken enable: if SpokenSwitch set awaitingAccessibility and
     * accessibility is now on, it enables the float window and, on API 24+, ServiceBridge.
     */
    fun refreshPermission() {
        permissionStatus.refreshPermissionState()
        val cam = permissionStatus.cameraGrantedState.value
        val accessibilityGranted = AccessibilityChecker.accessibility.isEnabled()
        if (awaitingAccessibility) {
            // Cleared before the check, so a denied request is not retried on a later refresh.
            awaitingAccessibility = false
            if (accessibilityGranted) {
                PermissionChecker.floatWindow.setEnabled(true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ServiceBridge.setSpokenEnabled(true)
                }
            }
        }
        // Rebuilds when the stored flag changes or whenever accessibility is on. For example, flag
        // true, cam true and accessibility off leaves the state untouched.
        if (stateFlow.value.hasFloatPermission != cam || accessibilityGranted) {
            updateState { it.copy(hasFloatPermission = cam, options = buildOptions(cam)) }
        }
    }

    fun handleEvent(event: SettingsEvent, isChecked: Boolean) {
        val status = isChecked.toInt()
        when (event) {
            is SettingsEvent.BannerSwitch -> {
                // Without the permission nothing is saved, and the user is sent to the permission
                // page instead.
                if (!stateFlow.value.hasFloatPermission) {
                    this.open(page = "floatWindowPermissionPage")
                } else {
                    // The copy keeps every other field, so only banner changes in the saved
                    // settings.
                    val previous: UserInfoBeanSettingNotify =
                        settingsStore().notifySettingFlow().value as UserInfoBeanSettingNotify
                    saveProfile(previous.copy(banner = status))
                }
            }

            is SettingsEvent.PlaySoundSwitch -> {
                val previous = settingsStore().notifySettingFlow().value as UserInfoBeanSettingNotify
                saveProfile(previous.copy(playSound = status))
            }

            is SettingsEvent.PlayVibrateSwitch -> {
                val previous = settingsStore().notifySettingFlow().value as UserInfoBeanSettingNotify
                saveProfile(previous.copy(playVibrate = status))
            }

            is SettingsEvent.SpokenSwitch -> {
                LogUtils.log("$tag spoken switch: $isChecked")
                // Resets any earlier pending request, so a later refresh cannot complete a stale
                // one.
                awaitingAccessibility = false
                if (!isChecked) {
                    PermissionChecker.floatWindow.setEnabled(false)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ServiceBridge.setSpokenEnabled(false)
                    }
                    // The rebuild reuses the current hasFloatPermission, while the spoken option
                    // rereads the live checks.
                    updateState {
                        it.copy(options = buildOptions(stateFlow.value.hasFloatPermission))
                    }
                } else {
                    if (!AccessibilityChecker.accessibility.isEnabled()) {
                        // Set before opening the page, so refreshPermission sees it when called
                        // afterwards.
                        awaitingAccessibility = true
                        val bundle = Bundle()
                        bundle.putString("source", "notificationSetting")
                        this.open(
                            page = "accessibilityPermissionPage",
                            extras = bundle
                        )
                    } else {
                        PermissionChecker.floatWindow.setEnabled(true)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ServiceBridge.setSpokenEnabled(true)
                        }
                        updateState {
                            it.copy(options = buildOptions(stateFlow.value.hasFloatPermission))
                        }
                    }
                }
            }

            else -> {}
        }
    }

    private val initialLoad = AtomicBoolean(true)

    // 跳转无障碍授权页时置为 true，返回后在 refreshPermission 中处理
    private var awaitingAccessibility: Boolean = false

    /**
     * The reducer stores the request result in saveResult. On success the response is turned into
     * JSON, parsed back as UserInfoBean, saved with login false, and the options are rebuilt from
     * the refreshed settings.
     */
    private fun saveProfile(data: UserInfoBeanSettingNotify) {
        launchWithReducer(
            reducer = { state, result -> state.copy(saveResult = result) },
            request = {
                repository.saveProfile(ProfileSaveRequest(settingNotify = data))
            },
            onSuccess = { response ->
                // 将 ProfileSaveResponse 转为 UserInfoBean 并保存缓存
                val json = JsonSerializer.toJson(response)
                val adapter =
                    JsonMapper.moshi.adapter<UserInfoBean>(
                        object : TypeToken<UserInfoBean>() {}.type
                    )
                val userInfo = adapter.fromJson(json)

                UserInfoCache.instance.save(userInfo, login = false)
                updateState { it.copy(options = buildOptions(stateFlow.value.hasFloatPermission)) }
            }, updateLoading = true
        )
    }
}
