package app.chat.viewmodel

import amap.node.ActionOffset
import amap.node.MapEvent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.amap.AmapCoordinateCBO
import app.bridge2.DebugReportBridge
import app.chat.business.SafeWatchBusinessImpl
import app.facade.NavigationFacade
import app.home.map.AlertTipsState
import app.home.map.BannerState
import app.home.map.CameraState
import app.home.map.HomeBadgeState
import app.home.map.HomeMapDistanceLineModel
import app.home.map.HomeMapDistanceMarkerModel
import app.home.map.HomeMapState
import app.home.map.InputFormState
import app.location.LocationHelper
import app.home.map.MapLocationState
import app.home.map.ToggleState
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.entity.LocationWeatherEntity
import app.state2.LocationReceiverState
import app.state2.PhoneStatusReceiverState
import app.bridge.OdStateFacade
import app.bridge2.NetworkReportBridge
import enums.LockScene
import enums.NetworkScene
import enums.NetworkType
import util.HomeCardTextFormatter
import app.state2.SafeWatchState
import app.state2.HomeBannerState
import app.launch.HomeService2
import app.facade.DeviceInfoFacade
import state.SearchHolder
import emoji.EmojiItem
import enums.BannerType2
import enums.CameraMode
import enums.HomeFeedbackItem
import enums.HomeItem
import enums.HomeItemClick
import enums.PageType
import enums.RainLevel
import flow.ActionType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import state.AppStateHolder
import state.FilterHolder
import state.NotificationHolder
import state.ProfileHolder
import state.ThemeHolder
import state.UserHolder

/**
 * The home page's view model: both partners on the map, the head (address, phone status, banner,
 * settings), the bottom bar and the emoji / safe watch, address and feedback sheets.
 * The state holders feed it through the Collect*Suspend helpers; the page calls the rest.
 */
class HomeViewModelImpl : ViewModel() {

    val pageTag = "首页"

    /** The map: markers of both partners, camera mode. */
    val locationRepository = HomeMapState()

    /** The partner's location, address and weather. */
    val partnerLocationProvider = CameraState()

    /**
     * The sheets: emoji / safe watch sheet (isSaving = shown, markers = emojis, selectedLocation =
     * the selected action, pendingLocation / address / timestamp = a pending safe watch action and
     * its id and start, title = the last handled action id, mapTarget = the job that handles it),
     * address sheet (isRefreshing = shown), feedback sheet (isBusy = shown).
     */
    val partnerLocationSource = MapLocationState()

    /** shareEnabled = premium, notifyEnabled = bound to a partner. */
    val locationState = ToggleState()

    val homeState = AlertTipsState()

    /** The partner's phone status. */
    val cameraModeState = InputFormState()

    val mapSettings = HomeBadgeState()

    val bannerStore = BannerState()

    var loadedIconKey: String = ""
        private set

    var pendingIconKey: String = ""
        private set

    var upgradeMessage by mutableStateOf("")
        private set

    private val collectJobs = mutableListOf<Job>()

    init {
        collectJobs += ThemeHolder.observe { state -> CollectSafeWatchPendingSuspend(this, state)() }
        collectJobs += NotificationHolder.observe { state -> CollectLocationReceiverSuspend(this, state)() }
        collectJobs += AppStateHolder.observe { state ->
            state.address?.let { homeState.address = it }
            state.bubble?.let { homeState.bubble = it }
            CollectAlertTipsSuspend()(state)
        }
        collectJobs += ProfileHolder.observe { state -> applyPhoneStatus(state) }
        collectJobs += FilterHolder.observe { state -> applyBadges(state) }
        collectJobs += UserHolder.observe { state ->
            locationState.setShareEnabled(state.isVip)
            locationState.setNotifyEnabled(state.hasPartner)
        }
        collectJobs += SearchHolder.observe { state -> bannerStore.banner = toBanner(state) }
        homeService.start()
        viewModelScope.launch {
            homeService.getEmojiList { emojiList -> LoadEmojiListSuspend(this@HomeViewModelImpl).applyEmojiList(emojiList) }
        }
    }

    private val homeService get() = HomeService2.instance

    /** The head's banner for the banner state HomeService2 publishes. */
    private fun toBanner(state: HomeBannerState): BannerState.Banner {
        val type = state.bannerType
        fun text(key: String) = DeviceInfoFacade.localize(key)
        return when (type) {
            BannerType2.GONE -> BannerState.Banner()
            BannerType2.OPERATOR -> BannerState.Banner(type, state.operationBanner.url, state.operationBanner.title)
            BannerType2.NETWORK_DISABLE -> BannerState.Banner(type, title = text("home_banner_errorWarning_noInternetAccess"))
            BannerType2.NETWORK_DISABLE_MQTT -> BannerState.Banner(type, title = text("home_banner_errorWarning_serverDisconnected"))
            BannerType2.TIME_ERROR -> BannerState.Banner(type, title = text("home_banner_errorWarning_systemTimeError"))
            BannerType2.SYSTEM_LOCATION_DISABLE -> BannerState.Banner(type, title = text("global_warning_locationServiceDisabled"))
            BannerType2.LOCATION_PERMISSION_DISABLE -> BannerState.Banner(
                type, title = text("home_banner_permissionBackground_main"),
                subtitle = text("home_banner_permissionLocation_sub"), subtitleColor = "home_banner_text_blue"
            )
            BannerType2.LOCATION_STABLE -> BannerState.Banner(
                type, title = text("home_banner_permissionBackground_main"),
                subtitle = text("home_banner_permissionBackground_sub"), subtitleColor = "home_banner_text_green"
            )
            BannerType2.ACTIVITY_RECOGNITION_DISABLE -> BannerState.Banner(
                type, title = text("home_banner_permissionSport_main"),
                subtitle = text("home_banner_permissionSport_sub"), subtitleColor = "home_banner_text_pink"
            )
        }
    }

    fun setLoadedIconKey(loadedIconKey: String) {
        this.loadedIconKey = loadedIconKey
    }

    fun setPendingIconKey(pendingIconKey: String) {
        this.pendingIconKey = pendingIconKey
    }

    @JvmName("changeUpgradeMessage")
    fun setUpgradeMessage(message: String) {
        upgradeMessage = message
    }

    /** Switches the map's camera mode; the same mode again is applied only when forced. */
    fun setCameraMode(mode: CameraMode, force: Boolean) {
        if (!force && locationRepository.partnerType == mode) return
        locationRepository.partnerType = mode
    }

    /**
     * A safe watch action queued from outside (widget, notification) is shown in the emoji sheet
     * and handled once the page has settled.
     */
    fun handleSafeWatchState(state: SafeWatchState) {
        val actionType = state.pendingActionType ?: return
        val actionId = state.pendingActionId
        if (actionId.isEmpty() || actionId == partnerLocationSource.title) return
        if (partnerLocationSource.address == actionId) return
        val startTime = System.currentTimeMillis()
        partnerLocationSource.setPendingLocation(actionType)
        partnerLocationSource.setAddress(actionId)
        partnerLocationSource.setTimestamp(startTime)
        partnerLocationSource.setSaving(true)
        partnerLocationSource.mapTarget?.cancel()
        partnerLocationSource.setMapTarget(viewModelScope.launch {
            delay(PENDING_ACTION_DELAY_MS)
            HandlePendingSafeWatchActionSuspend(this@HomeViewModelImpl, actionId, startTime, actionType).invoke()
        })
    }

    /**
     * The partner's location and weather; both partners' markers follow, and the distance between them (its
     * label halfway, a dotted line from one to the other) once both positions are known.
     */
    fun applyLocationReceiver(state: LocationReceiverState) {
        val partner = state.partnerLocation ?: LocationInfoEntity()
        val weather = state.partnerWeather ?: LocationWeatherEntity()
        partnerLocationProvider.locationInfo = partner
        partnerLocationProvider.weather = weather
        partnerLocationProvider.address = partner.street.orEmpty()
        partnerLocationProvider.weatherType =
            RainLevel.entries.firstOrNull { it.name.equals(weather.type, ignoreCase = true) } ?: RainLevel.NONE
        val map = locationRepository
        val self = state.selfLocation?.coordinate()
        val other = partner.coordinate()
        map.bottomSheet = map.bottomSheet.copy(markerId = SELF_MARKER_ID)
        if (self != null) map.bottomSheet = map.bottomSheet.copy(coordinate = self, showMarker = true)
        if (other != null) map.listFilter = map.listFilter.copy(markerId = PARTNER_MARKER_ID, coordinate = other, showMarker = true)
        if (self == null || other == null) {
            map.sheetState = HomeMapDistanceLineModel(DISTANCE_LINE_ID)
            map.primaryCard = HomeMapDistanceMarkerModel(DISTANCE_MARKER_ID)
            map.secondaryCard = HomeMapDistanceMarkerModel(DISTANCE_EDGE_MARKER_ID)
            return
        }
        val meters = LocationHelper.distanceBetween(self.latitude, self.longitude, other.latitude, other.longitude)
        map.sheetState = HomeMapDistanceLineModel(DISTANCE_LINE_ID, listOf(self, other), showLine = true)
        map.primaryCard = HomeMapDistanceMarkerModel(
            DISTANCE_MARKER_ID,
            AmapCoordinateCBO((self.latitude + other.latitude) / 2, (self.longitude + other.longitude) / 2),
            SafeWatchBusinessImpl.formatDistance(meters, UserHolder.isVip()),
            showMarker = true,
        )
        // the same label, kept at the screen's edge on the line between them while the first is off screen
        map.secondaryCard = map.primaryCard.copy(markerId = DISTANCE_EDGE_MARKER_ID)
    }

    private fun LocationInfoEntity.coordinate(): AmapCoordinateCBO? {
        val latitude = latitude ?: return null
        return AmapCoordinateCBO(latitude, longitude ?: return null)
    }

    /** The partner's phone row of the head: lock and network icons, usage, battery and network texts. */
    private fun applyPhoneStatus(state: PhoneStatusReceiverState) {
        val isVip = UserHolder.isVip()
        val hasPartner = UserHolder.state.hasPartner
        cameraModeState.settings = state
        cameraModeState.title = NetworkReportBridge.getScreenIconKey(state.isScreenLocked, LockScene.HOME)
        cameraModeState.subtitle = HomeCardTextFormatter.phoneUsageText(
            isVip, hasPartner, state.hasPhoneStatus, state.isScreenLocked,
            OdStateFacade.convertState(state).semanticTimeOBO, LockScene.HOME
        )
        cameraModeState.hintText = HomeCardTextFormatter.batteryText(hasPartner, state.hasPhoneStatus, state.batteryLevel)
        cameraModeState.inputText = NetworkReportBridge.getNetworkHintKey(NetworkType.fromValue(state.networkType), NetworkScene.HOME, hasPartner)
        cameraModeState.errorMessage = HomeCardTextFormatter.networkText(isVip, hasPartner, state.hasPhoneStatus, state.networkType, state.ssid)
    }

    /**
     * The home badges the server sent (BadgeFacade.updateBadgeNodes): the head's feedback tip and preference
     * count, the feature row's footprints, chat and daily summary counts.
     */
    private fun applyBadges(state: app.state2.HomeBadgeState) {
        mapSettings.inboxBadge = state.feedback
        mapSettings.profileBadge = state.myAccount
        mapSettings.messageBadge = state.dailyTrackBadge
        mapSettings.tripBadge = state.chatBadge
        mapSettings.followBadge = state.dailyReportBadge
    }

    /** Loads the icon of the partner's stay bubble once per url. */
    suspend fun refreshStayMiniBubble() {
        val icon = locationRepository.listFilter.miniBubble.icon
        if (icon.isEmpty() || icon == loadedIconKey || icon == pendingIconKey) return
        loadedIconKey = icon
        pendingIconKey = icon
        LoadMiniBubbleIconSuspend(icon, this)()
    }

    fun updateSelfDirectionMarker(scaleFactor: Float) {
        locationRepository.cameraState = locationRepository.cameraState.copy(directionDegree = scaleFactor)
    }

    suspend fun onShow() {
        OnShowSuspend(this)()
        RefreshStayMiniBubbleSuspend(this)()
        homeService.bannerCheck(true)
        if (homeService.shouldRefreshSnapshot()) homeService.refreshSnapshot()
    }

    suspend fun onHide() {
        setSheetShown(false)
    }

    suspend fun onDestroyInternal() {
        collectJobs.forEach { it.cancel() }
        collectJobs.clear()
        partnerLocationSource.mapTarget?.cancel()
    }

    /** Selects an action of the safe watch sheet. */
    suspend fun onActionClick(actionType: ActionType) {
        partnerLocationSource.setSelectedLocation(actionType)
    }

    /** Performs the selected safe watch action, then clears it from the pending state. */
    suspend fun onSheetAction(actionId: String) {
        val actionType = partnerLocationSource.selectedLocation ?: return
        val sent = homeService.triggerAction(actionType)
        DebugReportBridge.writeLog(pageTag, "onSheetAction", "action:${actionType.value} actionId:$actionId sent:$sent")
        SafeWatchBusinessImpl.clearPendingAction(actionId)
    }

    suspend fun onSelectedActionClick(actionType: ActionType) {
        partnerLocationSource.setSelectedLocation(actionType)
        onSheetAction(partnerLocationSource.title)
    }

    suspend fun onMapLoaded() {
        OnShowSuspend(this)()
    }

    suspend fun onCameraChanged(position: MapEvent) {
        DebugReportBridge.writeLog(pageTag, "onCameraChanged", "position:$position")
    }

    suspend fun onMapClicked(coordinate: AmapCoordinateCBO) {
        setSheetShown(false)
    }

    suspend fun onMapTouched(offset: ActionOffset) {
    }

    /** The partner's alert tips bubble opens the address sheet. */
    suspend fun showBubbleTips() {
        partnerLocationSource.setRefreshing(true)
    }

    /** The partner's profile pin opens the emoji / safe watch sheet. */
    suspend fun openEmojiSheet() {
        setSheetShown(true)
    }

    /** Toggles the emoji / safe watch sheet. */
    suspend fun toggleEmojiSheet() {
        setSheetShown(!partnerLocationSource.isSaving)
    }

    suspend fun showEmojiAt(x: Int?, y: Int?, emoji: EmojiItem) {
        homeService.sendEmojiMessage(x, y, emoji)
    }

    suspend fun onPageShown() {
        partnerLocationSource.setSaving(true)
    }

    suspend fun onStopPage() {
        partnerLocationSource.setSaving(false)
    }

    suspend fun onPageVisibilityChanged(visible: Boolean) {
        partnerLocationSource.setSaving(visible)
    }

    suspend fun showBanner(type: BannerType2) {
        homeService.dispatchBannerAction(type)
    }

    suspend fun onHomeItemClick(item: HomeItem) {
        when (item) {
            HomeItem.ADDRESS -> partnerLocationSource.setRefreshing(true)
            HomeItem.FEEDBACK -> if (UserHolder.isVip()) {
                partnerLocationSource.setBusy(true)
            } else {
                NavigationFacade.navigateTo(PageType.PREMIUM_PAGE, null)
            }
            HomeItem.SMALL_REPORT -> NavigationFacade.navigateTo(PageType.ACTIVITY_ALERTS_SETTINGS_PAGE, null)
            HomeItem.SAFE_WATCH -> NavigationFacade.navigateTo(PageType.SAFE_WATCH_SETTINGS_PAGE, null)
            HomeItem.PERSONAL -> NavigationFacade.navigateTo(PageType.PREFERENCE_PAGE, null)
        }
    }

    suspend fun onHomeItemClick(click: HomeItemClick) {
        when (click) {
            HomeItemClick.CHAT -> NavigationFacade.navigateTo(PageType.CHAT_MESSAGE_PAGE, null)
            HomeItemClick.DAILY_REPORT -> NavigationFacade.navigateTo(PageType.DAILY_SUMMARY_PAGE, null)
            HomeItemClick.FOOTPRINT -> NavigationFacade.navigateTo(PageType.FOOTPRINTS_PAGE, null)
            HomeItemClick.MAP_CAMERA_CHANGE -> setCameraMode(nextCameraMode(locationRepository.partnerType), force = true)
            HomeItemClick.WEATHER -> homeService.reportLocationAction()
        }
    }

    suspend fun hideAddressSheet() {
        partnerLocationSource.setRefreshing(false)
    }

    suspend fun hideFeedbackSheet() {
        partnerLocationSource.setBusy(false)
    }

    suspend fun onFeedbackSheetItemClick(item: HomeFeedbackItem) {
        partnerLocationSource.setBusy(false)
        when (item) {
            HomeFeedbackItem.REFRESH_LOCATION -> homeService.startLocationSync()
            HomeFeedbackItem.CONTACT_US -> homeService.openWxCustomerService()
            HomeFeedbackItem.FEEDBACK_HISTORY -> NavigationFacade.navigateTo(PageType.FEEDBACK_HISTORY_PAGE, null)
        }
    }

    private fun setSheetShown(shown: Boolean) {
        partnerLocationSource.setSaving(shown)
    }

    private fun nextCameraMode(mode: CameraMode): CameraMode = when (mode) {
        CameraMode.BOTH_CENTER -> CameraMode.PARTNER
        CameraMode.PARTNER -> CameraMode.SELF
        CameraMode.SELF -> CameraMode.BOTH_CENTER
    }

    private companion object {
        /** A pending action waits until the page has shown its sheet. */
        const val PENDING_ACTION_DELAY_MS = 500L

        /** The map's overlay ids: each marker and line stands once on the map under its own. */
        const val SELF_MARKER_ID = "home_self_marker"
        const val PARTNER_MARKER_ID = "home_partner_marker"
        const val DISTANCE_MARKER_ID = "home_distance_marker"
        const val DISTANCE_EDGE_MARKER_ID = "home_distance_edge_marker"
        const val DISTANCE_LINE_ID = "home_distance_line"
    }
}
