/*
 * Backs the safe-watch settings screen with one mutable WatchSettingsState that getModel hands out
 * and every action edits in place. Construction seeds empty settings and starts a background load.
 * The load result is posted to the main thread and turned into menu rows (rules) and address-label
 * rows (groups). User choices update a copied settings entity, rebuild the rules, then send only
 * the changed fields through BoundInfoFacade.saveSafeWatchSettings. The loaded and loading flags
 * let a non-forced load run at most once.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.obo.ActionOpenUrlOBO
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.response.AddressTagSaveResponse
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.ibo.SafeWatchUpdate
import app.facade2.BoundInfoFacade
import app.model2.SafeWatchLoadOBO
import app.home.map.SafeWatchSettingsAddressLabelItem
import app.home.map.SafeWatchSettingsMenuItem
import app.home.map.WatchSettingsState
import app.bridge2.PermissionBridge
import params.InternalWebParam
import enums.DisplayInformationType
import enums.PageType
import enums.SettingsItemType
import enums.SettingsTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SafeWatchSettingsViewModelImpl : ViewModel() {

    /**
     * The same instance is kept for the ViewModel's lifetime; only its fields are reassigned, so
     * holders of getModel's result see every change.
     */
    private val model = WatchSettingsState()

    /**
     * Together with loading, makes a non-forced load a no-op once one has completed or while one
     * is running.
     */
    private var loaded = false

    /**
     * Reset when the facade call throws, so a later call can retry; loaded stays false in that
     * case.
     */
    private var loading = false

    private var hasShown = false
    /**
     * Prefix that isLocalIcon treats as marking a remote icon; it also matches strings that start
     * with "https".
     */
    private val scheme = "http"
    private val customerServiceUrl = "https://app.example/forum/index.html#/detail?id=335&customerService=1"

    init {
        // applyModel copies fields into the existing model rather than replacing it, which keeps
        // the instance that getModel returns.
        applyModel(createInitialModel())
    }

    fun getModel(): WatchSettingsState = model

    private fun createInitialModel(): WatchSettingsState {
        // The load is not awaited, so the empty state built below is what the screen shows first;
        // the real values arrive later through applyServiceModel.
        viewModelScope.launch {
            loadModelFromService(false)
        }
        // names is left at its default here; only applyServiceModel fills it.
        return WatchSettingsState().also {
            val emptySettings = UserSafeWatchSettingsEntity()
            val emptyAddressTags = emptyList<AddressTagSaveResponse>()
            it.settings = emptySettings
            it.addressTags = emptyAddressTags
            it.groups = buildAddressLabelItems(emptyAddressTags)
            it.rules = buildDisplayItems(emptySettings, false, emptyAddressTags)
            it.visible = false
            it.enabled = false
            it.keyword = ""
            it.saving = false
        }
    }

    /**
     * force skips both flags, so a forced call starts a fetch even while another load is still in
     * progress.
     */
    private suspend fun loadModelFromService(force: Boolean) {
        if (!force && (loaded || loading)) {
            return
        }
        loading = true
        val load = try {
            BoundInfoFacade.loadSafeWatchSettings()
        } catch (e: Throwable) {
            loading = false
            throw e
        }
        // The result is posted to the main dispatcher on AppEntry.scope, not awaited, so loaded
        // can become true before the model fields change, and this job is not cancelled with
        // viewModelScope.
        AppEntry.scope.launch(Dispatchers.Main) {
            applyServiceModel(load)
        }
        loaded = true
        loading = false
    }

    private fun applyServiceModel(load: SafeWatchLoadOBO) {
        // A null settings entity becomes a default one. keyword takes desktopWidgetUrl and saving
        // takes notifyStatus; onServiceLinkClick and the rule rebuilds later read these fields.
        val settings = load.settings ?: UserSafeWatchSettingsEntity()
        val addressTags = load.list
        model.names = load.images
        model.settings = settings
        model.keyword = load.desktopWidgetUrl
        model.saving = load.notifyStatus
        model.rules = buildDisplayItems(settings, load.notifyStatus, addressTags)
        model.enabled = false
        model.visible = false
        model.addressTags = addressTags
        model.groups = buildAddressLabelItems(addressTags)
    }

    /**
     * Copies every field, names included, from the given state.
     */
    private fun applyModel(state: WatchSettingsState) {
        model.names = state.names
        model.settings = state.settings
        model.keyword = state.keyword
        model.saving = state.saving
        model.rules = state.rules
        model.enabled = state.enabled
        model.visible = state.visible
        model.addressTags = state.addressTags
        model.groups = state.groups
    }

    suspend fun onShow() {
        // The first show reuses an already loaded model; later shows force a reload.
        loadModelFromService(hasShown)
        hasShown = true
    }

    fun onHide() {
    }

    suspend fun onRefresh() {
    }

    /**
     * onResume and onLeave always set enabled and visible to opposite values.
     */
    fun onResume() {
        model.visible = false
        model.enabled = true
    }

    fun onLeave() {
        model.enabled = false
        model.visible = true
    }

    suspend fun openNotificationSettings() {

    }

    fun openSystemNotificationSettings() {
        NavigationFacade.openSettings(SettingsTarget.NOTIFICATION)
    }

    /**
     * The reload is forced so saving can pick up the server's notifyStatus. When the request
     * returns false, saving is cleared right after the reload call.
     */
    suspend fun openNeedAuthorizeNotification() {
        val openNotification = PermissionBridge.requestNotification(true)
        loadModelFromService(true)
        if (!openNotification) {
            model.saving = false
        }
    }

    suspend fun onNotificationToggled(enabled: Boolean) {

    }

    suspend fun onAddressTagSelected(item: AddressTagSaveResponse) {
        val address = item.street.name
        // A tag whose street name is null or empty is not saved; the label management page opens
        // instead, popping the back stack to this settings page.
        if (address.isNullOrEmpty()) {
            model.enabled = false
            NavigationFacade.navigateAndPopUpTo(PageType.ADDRESS_LABEL_MANAGE_PAGE, null, isPanel = false, popUpTo = PageType.SAFE_WATCH_SETTINGS_PAGE)
            return
        }
        saveAddressTag(item)
    }

    private suspend fun saveAddressTag(item: AddressTagSaveResponse) {
        val settings = model.settings
        // The stored name is the tag name only when a street exists, otherwise "".
        val addressName = if (item.street.name.isNullOrEmpty()) "" else (item.tag.name ?: "")
        // Null ids count as 0L and null names as "". Example: stored id 5 "Home" and a selected
        // tag id 5 named "Home" gives false, so the local state is rebuilt but no save is sent.
        val changed = (settings.desktopGuardAddressTagId ?: 0L) != (item.tag.id ?: 0L) ||
            (settings.desktopGuardAddressTagName ?: "") != addressName
        val newSettings = settings.copy(desktopGuardAddressTagId = item.tag.id ?: 0L, desktopGuardAddressTagName = addressName)
        // The model is updated before the save call, so the screen shows the choice even if that
        // suspend call throws.
        model.settings = newSettings
        model.enabled = false
        model.rules = buildDisplayItems(newSettings, model.saving, model.addressTags)
        if (changed) {
            BoundInfoFacade.saveSafeWatchSettings(
                SafeWatchUpdate(
                    desktopGuardAddressTagId = item.tag.id ?: 0L,
                    desktopGuardAddressTagName = addressName
                )
            )
        }
    }

    suspend fun updateDisplayInformationType(displayInformationType: DisplayInformationType) {
        // The enum's value is stored, and only that single field is sent in the update.
        val newSettings = model.settings.copy(displayInformationType = displayInformationType.value)
        model.settings = newSettings
        model.visible = false
        model.enabled = false
        model.rules = buildDisplayItems(newSettings, model.saving, model.addressTags)
        BoundInfoFacade.saveSafeWatchSettings(SafeWatchUpdate(displayInformationType = displayInformationType.value))
    }

    suspend fun onServiceLinkClick() {
        // keyword is empty in the initial state, before any load result has been applied.
        if (model.keyword.isEmpty()) {
            TipDialogFacade.showTextTip("global_toast_initializationFailed")
            return
        }
        NavigationFacade.navigateAndPopUpTo(PageType.INTERNAL_WEB_PAGE, InternalWebParam(action = ActionOpenUrlOBO(url = model.keyword)),
            isPanel = false, popUpTo = PageType.SAFE_WATCH_SETTINGS_PAGE)
    }

    /**
     * Opens the fixed customerServiceUrl page, popping back to the settings page.
     */
    suspend fun openCustomerService() {
        NavigationFacade.navigateAndPopUpTo(
            page = PageType.INTERNAL_WEB_PAGE,
            param = InternalWebParam(action = ActionOpenUrlOBO(url = customerServiceUrl)),
            isPanel = false,
            popUpTo = PageType.SAFE_WATCH_SETTINGS_PAGE
        )
    }

    fun hideLoading() {
        model.enabled = false
    }

    fun hideUpgradePrompt() {
        model.visible = false
    }

    private fun buildDisplayItems(
        settings: UserSafeWatchSettingsEntity,
        notifyStatus: Boolean,
        addressLabelList: List<AddressTagSaveResponse>
    ): List<SafeWatchSettingsMenuItem> {
        // A null type counts as 0. Any value that matches no DisplayInformationType entry falls
        // back to AUTO_SWITCH.
        val selectedInformationState = settings.displayInformationType ?: 0
        val selectedAutoSwitch = DisplayInformationType.entries.find { it.value == selectedInformationState } ?: DisplayInformationType.AUTO_SWITCH
        // Ids are compared with null treated as 0L on both sides, so a tag with a null id matches
        // settings that have no stored id.
        val selectedAddress = addressLabelList.find { (it.tag.id ?: 0L) == (settings.desktopGuardAddressTagId ?: 0L) }
        // Name priority is the matched tag's name, then the stored desktopGuardAddressTagName,
        // then "".
        val fallbackAddressName = when {
            !selectedAddress?.tag?.name.isNullOrEmpty() -> selectedAddress?.tag?.name ?: ""
            !settings.desktopGuardAddressTagName.isNullOrEmpty() -> settings.desktopGuardAddressTagName ?: ""
            else -> ""
        }
        val fallbackAddressIcon = selectedAddress?.tag?.icon ?: ""
        // When notifyStatus is true the notice row shows as on, with no switch and the
        // global_LearnHow text. When it is false it shows a switch and no text.
        val items = listOf(
            SafeWatchSettingsMenuItem(
                itemType = SettingsItemType.NOTICE,
                title = DeviceInfoFacade.localize("SafeWatchSettings_StayOnLockScreen"),
                rightIsSwitch = !notifyStatus,
                isOn = notifyStatus,
                rightText = if (notifyStatus) DeviceInfoFacade.localize("global_LearnHow") else ""
            ),
            SafeWatchSettingsMenuItem(
                itemType = SettingsItemType.DISPLAY_INFORMATION,
                title = DeviceInfoFacade.localize("SafeWatchSettings_DisplayedInfo"),
                rightText = when (selectedAutoSwitch) {
                    DisplayInformationType.DISTANCE -> DeviceInfoFacade.localize("SafeWatchSettings_Distance")
                    DisplayInformationType.PHONE_USAGE -> DeviceInfoFacade.localize("SafeWatchSettings_PhoneUsage")
                    else -> DeviceInfoFacade.localize("SafeWatchSettings_AutoSwitch")
                }
            )
        )
        // Example: PHONE_USAGE, or an empty tag list, gives three rows: NOTICE,
        // DISPLAY_INFORMATION, DESKTOP_WIDGET. DISTANCE or AUTO_SWITCH with at least one tag gives
        // four rows, with ADDRESS_LABEL in third place.
        return if (selectedAutoSwitch == DisplayInformationType.PHONE_USAGE || addressLabelList.isEmpty()) {
            items + listOf(
                SafeWatchSettingsMenuItem(
                    itemType = SettingsItemType.DESKTOP_WIDGET,
                    title = DeviceInfoFacade.localize("SafeWatchSettings_homeScreenWidget"),
                    rightText = DeviceInfoFacade.localize("global_LearnHow")
                )
            )
        } else {
            items + listOf(
                SafeWatchSettingsMenuItem(
                    itemType = SettingsItemType.ADDRESS_LABEL,
                    title = DeviceInfoFacade.localize("SafeWatchSettings_DistanceFrom"),
                    rightText = fallbackAddressName,
                    rightIcon = fallbackAddressIcon,
                    rightIconIsEmoji = isLocalIcon(fallbackAddressIcon)
                ),
                SafeWatchSettingsMenuItem(
                    itemType = SettingsItemType.DESKTOP_WIDGET,
                    title = DeviceInfoFacade.localize("SafeWatchSettings_homeScreenWidget"),
                    rightText = DeviceInfoFacade.localize("global_LearnHow")
                )
            )
        }
    }

    private fun buildAddressLabelItems(addressLabelList: List<AddressTagSaveResponse>): List<SafeWatchSettingsAddressLabelItem> {
        // One row per tag, in list order. A tag without a street shows the localized
        // AddressLabel_SelectLocation prompt, and hasStreet is false.
        return addressLabelList.map { address ->
            SafeWatchSettingsAddressLabelItem(
                source = address,
                leftIcon = address.tag.icon ?: "",
                leftIconIsEmoji = isLocalIcon(address.tag.icon ?: ""),
                leftTitle = address.tag.name ?: "",
                rightText = if (address.street.name.isNullOrEmpty()) {
                    DeviceInfoFacade.localize("AddressLabel_SelectLocation")
                } else {
                    address.street.name ?: ""
                },
                hasStreet = !address.street.name.isNullOrEmpty()
            )
        }
    }

    /**
     * Any icon not starting with scheme is flagged for display as an emoji.
     */
    private fun isLocalIcon(iconName: String): Boolean = !iconName.startsWith(scheme)
}
