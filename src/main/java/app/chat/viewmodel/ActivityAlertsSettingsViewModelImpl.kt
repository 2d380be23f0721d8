/*
 * Holds the state of the activity-alerts settings screen: a SettingsMenuState whose tags and six
 * switch rows are first built from ItemSwitchFacade's current switch state and later replaced by a
 * service fetch. Construction runs createInitialModel, which builds that first state and launches
 * loadModelFromService in viewModelScope. The loaded and loading flags limit the fetch to one run
 * unless it is forced. Toggling saves one flipped switch through ItemSwitchFacade, and only after
 * a successful save does it post a rebuilt item list to the main dispatcher.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.renratec.bind.app.AppEntry
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade2.ItemSwitchFacade
import app.model2.ActivityAlertsSettingsLoadOBO
import app.home.map.ActivityAlertsSettingsMenuItem
import app.home.map.SettingsMenuState
import enums.ActivityAlertsItemType
import enums.PageType

class ActivityAlertsSettingsViewModelImpl : ViewModel() {

    /**
     * Created once and never reassigned; restoreModel and applyLoadedModel only overwrite its tags
     * and menuItems, so model always returns this same instance.
     */
    private val _model = SettingsMenuState()
    /**
     * loading is true while a fetch runs and loaded is true after one succeeds;
     * loadModelFromService skips its work when either is set, unless force is true.
     */
    var loaded = false
    var loading = false

    val model: SettingsMenuState
        get() = _model

    fun restoreModel(state: SettingsMenuState) {
        model.tags = state.tags
        model.menuItems = state.menuItems
    }

    fun applyLoadedModel(loadedModel: ActivityAlertsSettingsLoadOBO) {
        model.tags = loadedModel.bannerImages
        model.menuItems = buildItems(
            unlockNoticeChecked = loadedModel.unlockNoticeChecked,
            batteryNoticeChecked = loadedModel.batteryNoticeChecked,
            tripNoticeChecked = loadedModel.tripNoticeChecked,
            wifiNoticeChecked = loadedModel.wifiNoticeChecked,
            wakeUpNoticeChecked = loadedModel.wakeUpNoticeChecked,
            noPlayingNoticeChecked = loadedModel.noPlayingNoticeChecked
        )
    }

    /**
     * The list order is fixed: unlock, battery, trip, wifi, wake-up, then no-playing. Every row is
     * a switch, and its title is localized through DeviceInfoFacade at the moment the list is
     * built.
     */
    fun buildItems(
        unlockNoticeChecked: Boolean,
        batteryNoticeChecked: Boolean,
        tripNoticeChecked: Boolean,
        wifiNoticeChecked: Boolean,
        wakeUpNoticeChecked: Boolean,
        noPlayingNoticeChecked: Boolean
    ): List<ActivityAlertsSettingsMenuItem> {
        return listOf(
            ActivityAlertsSettingsMenuItem(
                itemType = ActivityAlertsItemType.UNLOCK_NOTICE,
                leftIcon = "activityalerts_icon_phone",
                title = DeviceInfoFacade.localize("ActivityAlerts_PhoneUnlcok"),
                isOn = unlockNoticeChecked,
                rightIsSwitch = true
            ),
            ActivityAlertsSettingsMenuItem(
                itemType = ActivityAlertsItemType.BATTERY_NOTICE,
                leftIcon = "activityalerts_icon_battery",
                title = DeviceInfoFacade.localize("ActivityAlerts_Battery"),
                isOn = batteryNoticeChecked,
                rightIsSwitch = true
            ),
            ActivityAlertsSettingsMenuItem(
                itemType = ActivityAlertsItemType.TRIP_NOTICE,
                leftIcon = "activityalerts_icon_car",
                title = DeviceInfoFacade.localize("ActivityAlerts_RideEnd"),
                isOn = tripNoticeChecked,
                rightIsSwitch = true
            ),
            ActivityAlertsSettingsMenuItem(
                itemType = ActivityAlertsItemType.WIFI_NOTICE,
                leftIcon = "activityalerts_icon_wifi",
                title = DeviceInfoFacade.localize("ActivityAlerts_WiFi"),
                isOn = wifiNoticeChecked,
                rightIsSwitch = true
            ),
            ActivityAlertsSettingsMenuItem(
                itemType = ActivityAlertsItemType.WAKE_UP_NOTICE,
                leftIcon = "activityalerts_icon_sun",
                title = DeviceInfoFacade.localize("ActivityAlerts_WakeUp"),
                isOn = wakeUpNoticeChecked,
                rightIsSwitch = true
            ),
            ActivityAlertsSettingsMenuItem(
                itemType = ActivityAlertsItemType.NO_PLAYING_NOTICE,
                leftIcon = "activityalerts_icon_moon",
                title = DeviceInfoFacade.localize("ActivityAlerts_StayUp"),
                isOn = noPlayingNoticeChecked,
                rightIsSwitch = true
            ),
        )
    }

    /**
     * Returns a new list with the same length and order as source. For example, with WIFI_NOTICE
     * and true, the wifi row is rebuilt with isOn true and the other five are copied unchanged. If
     * no row matches, every copy keeps its old state.
     */
    fun toggleItems(
        source: List<ActivityAlertsSettingsMenuItem>,
        itemType: ActivityAlertsItemType,
        isOn: Boolean
    ): List<ActivityAlertsSettingsMenuItem> {
        return source.map { item ->
            if (item.itemType == itemType) {
                copyWithState(item, isOn)
            } else {
                copyWithState(item, item.isOn)
            }
        }
    }

    fun copyWithState(
        source: ActivityAlertsSettingsMenuItem,
        isOn: Boolean
    ): ActivityAlertsSettingsMenuItem {
        return ActivityAlertsSettingsMenuItem(
            itemType = source.itemType,
            leftIcon = source.leftIcon,
            title = source.title,
            isOn = isOn,
            rightIsSwitch = source.rightIsSwitch
        )
    }

    /**
     * Returns null when the current list has no row of that type, which makes toggle return
     * without doing anything.
     */
    fun findItem(itemType: ActivityAlertsItemType): ActivityAlertsSettingsMenuItem? {
        return model.menuItems.firstOrNull { it.itemType == itemType }
    }

    /**
     * Kotlin runs initializers in declaration order, so _model and both flags already exist when
     * createInitialModel runs here.
     */
    init {
        restoreModel(createInitialModel())
    }

    fun createInitialModel(): SettingsMenuState {
        val settings = ItemSwitchFacade.currentItemSwitchState()
        val state = SettingsMenuState()
        state.tags = settings.bannerImages
        state.menuItems = buildItems(
            unlockNoticeChecked = settings.unlockNoticeChecked,
            batteryNoticeChecked = settings.batteryNoticeChecked,
            tripNoticeChecked = settings.tripNoticeChecked,
            wifiNoticeChecked = settings.wifiNoticeChecked,
            wakeUpNoticeChecked = settings.wakeUpNoticeChecked,
            noPlayingNoticeChecked = settings.noPlayingNoticeChecked
        )
        // The fetch is tied to viewModelScope, so it is cancelled along with the view model; when
        // it finishes, applyLoadedModel overwrites the state returned below.
        viewModelScope.launch {
            loadModelFromService()
        }
        return state
    }

    /**
     * Passes no force, so once a load has succeeded this returns at once; reload behaves the same
     * way.
     */
    suspend fun refresh() {
        loadModelFromService()
    }

    suspend fun stop() {}

    /**
     * Opens the notification settings page as a full page, with no parameter and no pop-up target.
     */
    suspend fun openNotificationSettings() {
        NavigationFacade.navigateAndPopUpTo(
            page = PageType.NOTIFICATION_SETTINGS_PAGE,
            param = null,
            isPanel = false,
            popUpTo = null
        )
    }

    suspend fun reload() {
        refresh()
    }

    suspend fun toggle(itemType: ActivityAlertsItemType) {
        val item = findItem(itemType) ?: return
        // The new value is the inverse of the state currently shown; if setItemSwitch returns
        // false, the model is left unchanged.
        val newState = !item.isOn
        val saved = ItemSwitchFacade.setItemSwitch(itemType, newState)
        if (!saved) return
        // The list update is posted to AppEntry.scope on the main dispatcher rather than awaited,
        // so toggle can return before model.menuItems changes.
        AppEntry.scope.launch(Dispatchers.Main) {
            model.menuItems = toggleItems(model.menuItems, itemType, newState)
        }
    }

    suspend fun loadModelFromService(force: Boolean = false) {
        // For example, the first call sets loading, so a second call made during the fetch returns
        // at once, and after a success every later call without force also returns.
        if (!force && (loaded || loading)) {
            return
        }
        loading = true
        val loadedModel = try {
            ItemSwitchFacade.fetchItemSwitches()
        } catch (e: Throwable) {
            loading = false
            throw e
        }
        // The new model is applied on the main dispatcher later, while loaded is set right away,
        // so loaded can be true while the screen still shows the initial values.
        AppEntry.scope.launch(Dispatchers.Main) {
            applyLoadedModel(loadedModel)
        }
        loaded = true
        loading = false
    }
}
