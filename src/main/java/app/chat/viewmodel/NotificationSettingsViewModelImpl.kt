/*
 * Holds the notification settings list for one page in a TripFilterState and keeps it in step with
 * ChatFacade2. Construction shows a single notification-permission row, then loads the real list
 * in the background. The loaded and loading flags stop duplicate loads unless a caller forces a
 * reload. Toggles are routed by type: notification goes through permission or system settings,
 * banner through overlay permission, and spoken through an accessibility check. A pending flag
 * carries an unfinished spoken request over to onForeground.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge2.PermissionBridge
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade2.ChatFacade2
import app.home.map.TripFilterState
import app.model2.NotificationSettingsItemOBO
import app.renratec.bind.app.AppEntry
import app.renratec.bind.param.PermissionGuidePageParam
import enums.PageType
import enums.PermissionGuideType
import enums.SettingsTarget
import enums.UserInfo2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationSettingsViewModelImpl : ViewModel() {

    val state = TripFilterState()
    private var loaded = false
    private var loading = false
    private var spokenCheckPending = false

    init {
        applyModel(createInitialModel())
    }

    private fun applyModel(model: TripFilterState) {
        state.results = model.results
        state.keyword = model.keyword
        state.sortOrder = model.sortOrder
    }

    /**
     * Runs only if a spoken request is pending and accessibility is now enabled. The flag is
     * cleared before the call so the toggle is sent at most once. The result of setToggle is
     * dropped here; onForeground reloads the list right after.
     */
    private suspend fun enableSpokenIfNeeded() {
        if (!spokenCheckPending) return
        if (!PermissionBridge.isAccessibilityEnabled()) return
        spokenCheckPending = false
        ChatFacade2.setToggle(UserInfo2.SPOKEN, true)
    }

    private fun createInitialModel(): TripFilterState {
        // The placeholder list below is what the page shows until this load writes the real result
        // into state.
        viewModelScope.launch { loadModelFromService(force = false) }
        return TripFilterState().apply {
            results = listOf(
                NotificationSettingsItemOBO(
                    type = UserInfo2.NOTIFICATION,
                    leftTitle = DeviceInfoFacade.localize("NotificationSettings_NotificationPermission"),
                    rightText = "",
                    isOn = false,
                    rightIsSwitch = true,
                )
            )
        }
    }

    suspend fun refreshModel() {
        loadModelFromService(force = false)
    }

    private suspend fun loadModelFromService(force: Boolean) {
        // Without force, a call during or after a load returns at once. For example, refreshModel
        // after a finished load does nothing.
        if (!force && (loaded || loading)) return
        loading = true
        val result = try {
            ChatFacade2.loadNotificationSettings()
        } catch (e: Throwable) {
            // On failure the loading flag is reset and loaded stays false, so a later call can
            // retry.
            loading = false
            throw e
        }
        state.results = result.itemList
        // keyword and sortOrder carry the two guide URLs from the result, not search text.
        state.keyword = result.iosVibrationGuideUrl
        state.sortOrder = result.iosVoiceBroadcastGuideUrl
        loaded = true
        loading = false
    }

    /**
     * 在 App 回到前台后调用
     */
    suspend fun onForeground() {
        enableSpokenIfNeeded()
        loadModelFromService(force = true)
    }

    fun onHide() {
    }

    suspend fun onShow() {
        refreshModel()
        // The list is force-reloaded only when the permission request returns true.
        if (!PermissionBridge.requestNotification(false)) return
        loadModelFromService(force = true)
    }

    suspend fun onToggle(type: UserInfo2, isOn: Boolean) {
        if (type == UserInfo2.NOTIFICATION) {
            // Switching notifications off sends nothing to ChatFacade2 and only opens the system
            // settings.
            if (!isOn) {
                NavigationFacade.openSettings(SettingsTarget.NOTIFICATION)
                return
            }
            if (PermissionBridge.requestNotification(true)) {
                loadModelFromService(force = true)
            }
            return
        }

        // Turning spoken off cancels a pending request, so onForeground will not switch it back
        // on.
        if (type == UserInfo2.SPOKEN && !isOn)
            spokenCheckPending = false

        // Without overlay permission the banner toggle is not saved, and the user is sent to the
        // float-window guide.
        if (type == UserInfo2.BANNER && !PermissionBridge.canDrawOverlays()) {
            NavigationFacade.navigateAndPopUpTo(
                PageType.PERMISSION_GUIDE_PAGE,
                PermissionGuidePageParam(PermissionGuideType.FLOAT_WINDOW, false),
                true,
                null,
            )
            return
        }

        val result = ChatFacade2.setToggle(type, isOn)
        // The returned list is applied on the main dispatcher.
        AppEntry.scope.launch(Dispatchers.Main) {
            state.results = result.itemList
            state.keyword = result.iosVibrationGuideUrl
            state.sortOrder = result.iosVoiceBroadcastGuideUrl
        }

        // The toggle is saved first. If accessibility is off, the pending flag lets onForeground
        // send it again once accessibility is on.
        if (type == UserInfo2.SPOKEN && isOn && !PermissionBridge.isAccessibilityEnabled()) {
            spokenCheckPending = true
            NavigationFacade.navigateAndPopUpTo(
                PageType.PERMISSION_GUIDE_PAGE,
                PermissionGuidePageParam(PermissionGuideType.ACCESSIBILITY, false),
                true,
                null,
            )
        }
    }
}
