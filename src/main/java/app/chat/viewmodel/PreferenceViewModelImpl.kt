/*
 * Builds the state for a preference screen, turning preference item lists from
 * HomeBadgeGuestPassFacade into grouped menu items, a together date, a loading flag, a guest pass
 * and version text. On construction it fills the shared GuestPassState from cached data and starts
 * observing FilterHolder. Each FilterHolder event calls loadPreferences, which rebuilds the state
 * from loaded data. Menu clicks go to pairing, guest pass submission or a badge action.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.renratec.bind.app.AppEntry
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.bridge.UserStateFacade
import app.facade2.HomeBadgeGuestPassFacade
import app.model2.PreferenceItemOBO
import app.home.map.GuestPassState
import app.home.map.PreferenceMenuGroup
import app.home.map.PreferenceMenuItem
import app.bridge2.AppConfig
import app.bridge2.DateBridge
import app.bridge2.StringBridge
import enums.MenuItemType
import enums.PageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import state.FilterHolder
import state.UserHolder
import java.util.Date

class PreferenceViewModelImpl : ViewModel() {
    companion object

    /**
     * Mutated in place: applyState and loadPreferences overwrite its fields, so any holder of this
     * reference sees the changes.
     */
    val state = GuestPassState()
    /**
     * Non-null while FilterHolder is observed, and collectHomeBadge then skips subscribing again.
     * Only init calls collectHomeBadge, so nothing here resubscribes after stopCollectingBadge.
     */
    private var badgeJob: Job? = null

    init {
        applyState(createInitialState())
        collectHomeBadge()
    }

    suspend fun openSettings() {
        NavigationFacade.goBack(null, null)
    }

    suspend fun openPairWithPartner() {
        if (!UserHolder.isVip()) {
            NavigationFacade.navigateAndPopUpTo(PageType.PAIR_WITH_PARTNER_PAGE, null, false, null)
            return
        }
        // For a VIP user, the date becomes a fresh Date with the same time and loading is raised.
        // updateDaysTogether, clearDaysTogether, cancelDaysTogether or a reload lower it again.
        state.date = Date(state.date.time)
        state.loading = true
    }

    suspend fun onMenuItemClick(menuItem: PreferenceMenuItem) {
        // 处理天数特殊情况
        if (menuItem.action == MenuItemType.DAYS_TOGETHER) {
            openPairWithPartner()
            return
        }

        // 处理访客通行证
        if (menuItem.action == MenuItemType.GUEST_PASS) {
            submitGuestPass()
            return
        }

        // 其他菜单提交 badge
        HomeBadgeGuestPassFacade.dispatchMenuAction(
            menuItem.action,
            menuItem.badgeNode
        )
    }

    suspend fun logout() {
        HomeBadgeGuestPassFacade.logout()
    }

    suspend fun onRefresh() {
        loadPreferences()
    }

    suspend fun updateDaysTogether(date: Date) {
        // Stores a copy, so later changes to the caller's Date don't reach the state.
        state.date = Date(date.time)
        state.loading = false
        saveDaysTogether(date)
    }

    fun clearDaysTogether() {
        state.loading = false
    }

    fun cancelDaysTogether() {
        state.loading = false
    }

    fun stopCollectingBadge() {
        badgeJob?.cancel()
        badgeJob = null
    }

    private fun createInitialState(): GuestPassState {
        // Uses the cached state because init cannot suspend; loadPreferences later replaces it
        // with loaded data.
        val preferenceState = HomeBadgeGuestPassFacade.cachedPreferenceState()
        return GuestPassState().apply {
            // Groups keep a fixed order and empty ones are dropped, so an empty featureUsageList
            // leaves three groups.
            this.items = listOf(
                PreferenceMenuGroup(toMenuItems(preferenceState.userInfoList)),
                PreferenceMenuGroup(toMenuItems(preferenceState.accountRightList)),
                PreferenceMenuGroup(toMenuItems(preferenceState.featureUsageList)),
                PreferenceMenuGroup(toMenuItems(preferenceState.aboutUsList))
            ).filter { it.menuItemList.isNotEmpty() }
            this.date = findDaysTogetherDate(preferenceState.accountRightList)
            this.loading = false
            // Keeps whatever guest pass the state already holds, since this path fetches none.
            this.guestPass = state.guestPass
            this.keyword = buildVersionInfo()
        }
    }

    fun applyState(nextState: GuestPassState) {
        state.items = nextState.items
        state.date = nextState.date
        state.loading = nextState.loading
        state.guestPass = nextState.guestPass
        state.keyword = nextState.keyword
    }

    private fun collectHomeBadge() {
        if (badgeJob != null) return
        // Each event from FilterHolder triggers a full reload from loadPreferenceState.
        badgeJob = FilterHolder.observe {
            loadPreferences()
        }
    }

    private suspend fun submitGuestPass() {
        // Without a guest pass the click does nothing.
        val pass = state.guestPass ?: return
        HomeBadgeGuestPassFacade.onGuestPassClick(pass)
    }

    private suspend fun saveDaysTogether(date: Date) {
        UserStateFacade.saveTogetherDate(date.time)
        // The reload runs on the app-wide scope and is not awaited, so updateDaysTogether returns
        // once the date is saved.
        AppEntry.scope.launch(Dispatchers.Default) {
            loadPreferences()
        }
    }

    private fun toMenuItems(list: List<PreferenceItemOBO>): List<PreferenceMenuItem> {
        return list.map { item ->
            PreferenceMenuItem(
                action = item.action,
                title = item.title,
                value = buildMenuSubtitle(item),
                leftIcon = toMenuTitle(item),
                badgeNode = item.badgeNode
            )
        }
    }

    /**
     * Returns iconRes when it is non-empty, otherwise avatarUrl; the result fills leftIcon.
     */
    private fun toMenuTitle(preferenceItem: PreferenceItemOBO): String {
        return if (preferenceItem.iconRes.isEmpty()) {
            preferenceItem.avatarUrl
        } else {
            preferenceItem.iconRes
        }
    }

    /**
     * Only DAYS_TOGETHER items get a computed subtitle. A blank value yields the localized prompt;
     * otherwise the getDaysSince count is joined to the localized day unit, so 100 days gives
     * "100" followed by that unit.
     */
    private fun buildMenuSubtitle(preferenceItem: PreferenceItemOBO): String {
        if (preferenceItem.action != MenuItemType.DAYS_TOGETHER) {
            return preferenceItem.value
        }
        if (preferenceItem.value.isBlank()) {
            return DeviceInfoFacade.localize("Preference_SetADate")
        }
        return "${DateBridge.getDaysSince(preferenceItem.value)}${DeviceInfoFacade.localize("global_format_unit_time_day")}"
    }

    private fun buildVersionInfo(): String {
        return StringBridge.renderTemplate(
            DeviceInfoFacade.localize("preference_versionInfo"),
            mapOf(
                "VERSION_NAME" to AppConfig.versionName,
                "VERSION_CODE_NUMBER" to AppConfig.versionCodeNumber.toString()
            )
        )
    }

    /**
     * Takes the first DAYS_TOGETHER item. If it is missing, its value is blank or the parse result
     * is zero or less, the current time is used.
     */
    private fun findDaysTogetherDate(accountRightList: List<PreferenceItemOBO>): Date {
        val dateStr = accountRightList
            .firstOrNull { it.action == MenuItemType.DAYS_TOGETHER }
            ?.value
            ?: ""

        if (dateStr.isBlank()) {
            return Date(DateBridge.currentMillis())
        }

        val preferenceDate = DateBridge.parseDate(dateStr, "yyyy-MM-dd")
        if (preferenceDate <= 0L) {
            return Date(DateBridge.currentMillis())
        }
        return Date(preferenceDate)
    }

    private suspend fun fetchGuestPass() {
        val pass = HomeBadgeGuestPassFacade.fetchGuestPass()
        // The guest pass is written from a coroutine on Dispatchers.Default, so it can land after
        // loadPreferences has returned.
        AppEntry.scope.launch(Dispatchers.Default) {
            this@PreferenceViewModelImpl.state.guestPass = pass
        }
    }

    private suspend fun loadPreferences() {
        val preferenceState = HomeBadgeGuestPassFacade.loadPreferenceState()
        // Same grouping as createInitialState, but from loadPreferenceState; the guest pass stays
        // unchanged until fetchGuestPass sets it.
        state.items = listOf(
            PreferenceMenuGroup(toMenuItems(preferenceState.userInfoList)),
            PreferenceMenuGroup(toMenuItems(preferenceState.accountRightList)),
            PreferenceMenuGroup(toMenuItems(preferenceState.featureUsageList)),
            PreferenceMenuGroup(toMenuItems(preferenceState.aboutUsList))
        ).filter { it.menuItemList.isNotEmpty() }

        state.date = findDaysTogetherDate(preferenceState.accountRightList)
        state.loading = false
        state.keyword = buildVersionInfo()

        fetchGuestPass()
    }
}
