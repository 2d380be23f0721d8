/*
 * Decides which single banner the home screen shows and publishes it to SearchHolder. Each
 * candidate is checked in a fixed order: network or MQTT loss, then system location, clock skew,
 * permission gaps, and finally an operation banner from PromoSlotFacade. start() seeds the shared
 * companion state and then launches collectors on network, permission and promo-material changes,
 * and each of them re-runs the priority check. An MQTT disconnect is held back by a debounce,
 * which uses a deadline plus a generation counter. The same class also refreshes the home
 * snapshot, dispatches banner taps, resolves avatars and sends emoji with a full-screen effect.
 */
package app.launch

import flow.ActionScene
import flow.ActionType
import flow.PermissionSource
import app.bridge.LocationInfoFacade
import app.bridge.LocationStateFacade
import app.bridge.OdStateFacade
import app.bridge.PermissionFacade
import app.bridge2.AppConfig
import app.bridge2.DebugReportBridge
import state.AppStateHolder
import state.CallHolder
import state.LaunchHolder
import state.NotificationHolder
import state.PlayerHolder
import state.ProfileHolder
import state.SearchHolder
import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.cbo.AlertTipsAddressCBO
import app.renratec.bind.business.ibo.HomeBadgeNodeIBO
import app.renratec.bind.param.PermissionGuidePageParam
import app.renratec.bind.repository.entity.LocationWeatherEntity
import app.renratec.bind.repository.request.HomeLoadRequest
import app.renratec.bind.repository.response.HomeBadgeNodeResponse
import app.renratec.bind.repository.response.HomeLoadResponse
import app.renratec.bind.repository.response.PhoneStatusUpdatePartnerResponse
import app.renratec.bind.repository.response.PromoSlotMaterialResponse
import app.bridge2.DateBridge
import app.bridge2.DelayedRunBridge
import app.bridge2.DeviceInfoBridge
import app.bridge2.LayoutBridge
import app.bridge2.PermissionBridge
import app.bridge2.StringBridge
import app.dualcamera.FullScreenEffectPlay
import emoji.EmojiItem
import enums.AppLocationLevel
import enums.BannerType2
import enums.EffectType
import enums.ImageType
import enums.JumpType
import enums.NetworkStatus
import enums.PageType
import enums.PermissionGuideType
import enums.ResultCode
import app.bridge.ActionFacade
import app.bridge.AlertTipsFacade
import app.bridge.BadgeFacade
import app.bridge.ChatFacade
import app.bridge.ChatThemeFacade
import app.bridge.CountdownFacade
import app.bridge.EmojiFacade
import app.bridge.FileFacade
import app.bridge.LocationSyncFacade
import app.bridge.LocationUpdateFacade
import app.bridge.PromoSlotFacade
import gateway.HomeLoadGateway
import gateway.SystemPermissionLocalGateway
import app.ibo.HomeBadgeNodeType
import app.ibo.PhoneStatusUpdatePartnerIBO
import app.state2.HomeBannerState
import state.UserHolder
import app.bridge.LoginFacade
import app.facade.EffectFacade
import app.facade.NavigationFacade
import app.facade.ToastFacade
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeService2 private constructor() {

    /**
     * Ends an active MQTT debounce and does nothing if none is running. Clearing the deadline
     * makes getErrorBannerType show the MQTT banner again as soon as the status is MQTT_LOST.
     * Bumping the generation makes any pending waitMqttBannerGrace return without refreshing.
     */
    private fun cancelMqttDebounce() {
        if (mqttDebounceDeadline == null) return
        mqttDebounceDeadline = null
        mqttDebounceGeneration++
        DebugReportBridge.writeLog("首页", "MQTT断连提示防抖", "连接恢复或网络状态变化，取消防抖")
    }

    /**
     * All mutable state lives here and is shared by the single instance. It is not reset after
     * start(), apart from the flags that the methods below clear themselves.
     */
    companion object {
        val instance = HomeService2()
        /**
         * Five minutes: the gap between network time and local time at which isTimeError reports a
         * clock error.
         */
        private const val timeErrorThresholdMs = 300_000L
        /**
         * Ten seconds of MQTT_LOST before its banner may appear.
         */
        private const val mqttGraceMs = 10_000L
        private const val timeErrorHelpUrl =
            "https://help.example/forum/index.html#/detail?id=316&customerService=1"
        private const val systemLocationHelpUrl =
            "https://help.example/forum/index.html#/detail?id=199&customerService=1"

        /**
         * Set once by start() and never cleared, so a second start() does nothing.
         */
        private var started = false
        private var snapshotRefreshing = false
        private var firstCheck = true
        /**
         * Last app location level seen. The permission collector compares against it to detect a
         * change to ALWAYS_ALLOW.
         */
        private var permissionState = AppLocationLevel.FORBIDDEN
        private var networkJob: Job? = null
        private var locationPermissionJob: Job? = null
        private var promoBannerJob: Job? = null
        /**
         * Largest bannerHiddenEventId handled so far. Because it starts at 0, an event id of 0 or
         * below is never acted on.
         */
        private var lastPromoSlotTime = 0L

        /**
         * Network-time deadline of the active MQTT debounce, or null when no debounce is active.
         * It stays set after the wait expires, until a status other than MQTT_LOST cancels it.
         */
        private var mqttDebounceDeadline: Long? = null

        // Bumped on every start or cancel of the debounce so a stale wait can tell it is outdated.
        private var mqttDebounceGeneration = 0L
    }

    /**
     * Runs the three collectors one after another in one coroutine. Each collector stores the Job
     * returned by its holder's observe and returns early if it already has one, so repeated calls
     * do not add subscriptions.
     */
    fun launchCollectors() {
        AppEntry.scope.launch {
            collectNetworkAvailability()
            collectLocationPermission()
            collectPromoSlotBanner()
        }
    }

    /**
     * Starts the location uploader only when the level moves from something else to ALWAYS_ALLOW.
     * For example, FORBIDDEN then ALWAYS_ALLOW starts it, while ALWAYS_ALLOW reported twice does
     * not. The banner is then re-evaluated, keeping any operation banner.
     */
    private suspend fun collectLocationPermission() {
        if (locationPermissionJob != null) return
        locationPermissionJob = CallHolder.observe { state ->
            val alwaysAllow = AppLocationLevel.ALWAYS_ALLOW
            if (permissionState != alwaysAllow && state.appLocationLevel == alwaysAllow) {
                LocationInfoFacade.startUploader()
            }
            permissionState = state.appLocationLevel
            refreshPriorityBannerOnly(true)
        }
    }

    /**
     * On each network state, updates the MQTT debounce first so that the banner refresh right
     * after it sees the current deadline.
     */
    private suspend fun collectNetworkAvailability() {
        if (networkJob != null) return
        networkJob = PlayerHolder.observe { state ->
            handleNetworkChange(state.status)
            refreshPriorityBannerOnly(true)
        }
    }

    private fun handleNetworkChange(status: NetworkStatus) {
        if (status == NetworkStatus.MQTT_LOST) {
            startMqttBannerGraceIfNeeded()
        } else {
            cancelMqttDebounce()
        }
    }

    /**
     * Only one debounce runs at a time. The generation is incremented before the wait is launched,
     * so the wait carries its own token. For example, a network time of 1,000,000 gives a deadline
     * of 1,010,000.
     */
    private fun startMqttBannerGraceIfNeeded() {
        if (mqttDebounceDeadline != null) return
        val deadline = LocationStateFacade.getNetworkTime().timestamp + mqttGraceMs
        mqttDebounceDeadline = deadline
        val generation = ++mqttDebounceGeneration
        DebugReportBridge.writeLog("首页", "MQTT断连提示防抖", "防抖开始 deadlineMs:$deadline")
        AppEntry.scope.launch { waitMqttBannerGrace(generation, deadline) }
    }

    /**
     * Waits for the time left until the deadline, measured again on network time, and then gives
     * up if a cancel or a newer debounce has changed the generation or the deadline.
     */
    private suspend fun waitMqttBannerGrace(generation: Long, deadlineMs: Long) {
        DelayedRunBridge.runDelayed(deadlineMs - LocationStateFacade.getNetworkTime().timestamp) {}
        if (generation != mqttDebounceGeneration || mqttDebounceDeadline != deadlineMs) return
        // The connection came back during the wait, so the debounce is cleared instead of showing
        // a banner.
        if (PlayerHolder.state.status != NetworkStatus.MQTT_LOST) {
            cancelMqttDebounce()
            return
        }
        DebugReportBridge.writeLog("首页", "MQTT断连提示防抖", "防抖到期，MQTT仍未连接，显示提示")
        // The deadline has passed, so getErrorBannerType now returns NETWORK_DISABLE_MQTT.
        refreshPriorityBannerOnly(true)
    }

    /**
     * Reacts only to newer material events, and only while an operation banner is on screen.
     * Passing false lets the refresh replace that banner with GONE.
     */
    private suspend fun collectPromoSlotBanner() {
        if (promoBannerJob != null) return
        promoBannerJob = LaunchHolder.observe { material ->
            val updateTime = material.bannerHiddenEventId
            if (updateTime <= lastPromoSlotTime) return@observe
            lastPromoSlotTime = updateTime
            if (SearchHolder.state.bannerType != BannerType2.OPERATOR) return@observe
            refreshPriorityBannerOnly(false)
        }
    }

    /**
     * Priority is computed with a null operation banner, so priorityType is never OPERATOR. With
     * keep set, an operation banner already shown survives when no error or permission banner
     * applies. For example, while OPERATOR is shown and nothing outranks it, keep=true returns
     * here and keep=false publishes GONE.
     */
    private suspend fun refreshPriorityBannerOnly(keepCurrentOperationBanner: Boolean) {
        val priorityType = getHomeBannerType(null)
        val current = SearchHolder.state
        if (keepCurrentOperationBanner &&
            priorityType == BannerType2.GONE &&
            current.bannerType == BannerType2.OPERATOR
        ) {
            return
        }
        // A higher-priority banner takes the slot, so the promo banner is hidden first.
        if (priorityType != BannerType2.GONE) {
            PromoSlotFacade.hideBanner()
        }
        publishBannerState(
            HomeBannerState(priorityType, PromoSlotMaterialResponse())
        )
    }

    /**
     * With operation banners disallowed, this falls back to the priority-only refresh. Otherwise
     * an operation candidate is published only after PromoSlotFacade confirms its mid as shown. If
     * the confirmation fails, the default HomeBannerState() is published instead.
     */
    suspend fun bannerCheck(allowOperationBanner: Boolean) {
        if (!AppConfig.isDebug) return
        if (!allowOperationBanner) {
            refreshPriorityBannerOnly(true)
            return
        }
        val candidate = buildHomeBannerState(allowOperationBanner)
        // Error, permission or empty candidates replace whatever promo banner was up.
        if (candidate.bannerType != BannerType2.OPERATOR) {
            PromoSlotFacade.hideBanner()
            publishBannerState(candidate)
            return
        }
        val finalState = if (isOperatorBannerValid(candidate)) {
            candidate
        } else {
            HomeBannerState()
        }
        publishBannerState(finalState)
    }

    private fun defaultBannerState(): HomeBannerState {
        return HomeBannerState(BannerType2.GONE, PromoSlotMaterialResponse())
    }

    /**
     * Non-operator states pass without a call to PromoSlotFacade.
     */
    private suspend fun isOperatorBannerValid(nextBannerState: HomeBannerState): Boolean {
        if (nextBannerState.bannerType != BannerType2.OPERATOR) return true
        return PromoSlotFacade.confirmBannerShown(nextBannerState.operationBanner.mid)
    }

    /**
     * States count as equal by banner type and material mid only. When both match, the old state
     * is kept, so new material with the same mid does not replace the stored one.
     */
    private fun publishBannerState(newState: HomeBannerState) {
        SearchHolder.updateState { oldState ->
            if (
                oldState.bannerType == newState.bannerType &&
                oldState.operationBanner.mid == newState.operationBanner.mid
            ) {
                oldState
            } else {
                oldState.copy(bannerType = newState.bannerType, operationBanner = newState.operationBanner)
            }
        }
    }

    /**
     * Priority order is error banners, then permission banners, then the operation banner. The
     * first type that is not GONE wins.
     */
    private suspend fun getHomeBannerType(currentOperationBanner: PromoSlotMaterialResponse?): BannerType2 {
        val errorBannerType = getErrorBannerType()
        if (errorBannerType != BannerType2.GONE) {
            return errorBannerType
        }
        val permissionBannerType = getPermissionBannerType()
        if (permissionBannerType != BannerType2.GONE) {
            return permissionBannerType
        }
        return toBannerType(currentOperationBanner)
    }

    /**
     * Returns at the first match. During MQTT_LOST, system location and time are not checked at
     * all, not even inside the debounce window, which returns GONE.
     */
    private suspend fun getErrorBannerType(): BannerType2 {
        when (PlayerHolder.state.status) {
            NetworkStatus.MQTT_LOST -> {
                val now = LocationStateFacade.getNetworkTime().timestamp
                val deadline = mqttDebounceDeadline
                // Within the debounce window the MQTT banner stays hidden.
                if (deadline != null && now < deadline) return BannerType2.GONE
                return BannerType2.NETWORK_DISABLE_MQTT
            }
            NetworkStatus.NO_NETWORK -> return BannerType2.NETWORK_DISABLE
            NetworkStatus.OK -> Unit
        }
        val permissionState = CallHolder.state
        // System location is judged only after permissions have been refreshed at least once, so
        // an unrefreshed default state shows no banner.
        if (permissionState.hasRefreshed && !permissionState.systemLocationStatus) {
            return BannerType2.SYSTEM_LOCATION_DISABLE
        }
        if (isTimeError()) {
            return BannerType2.TIME_ERROR
        }
        return BannerType2.GONE
    }

    /**
     * Uses the absolute difference, so a local clock ahead or behind counts the same. For example,
     * net 1,000,000 and local 1,300,000 differ by 300,000, which is an error, while a difference
     * of 299,999 is not.
     */
    private suspend fun isTimeError(): Boolean {
        val netTime = LocationStateFacade.getNetworkTime().timestamp
        val localTime = DateBridge.currentMillis()
        val timeError = Math.abs(netTime - localTime) >= timeErrorThresholdMs
        if (timeError) {
            DebugReportBridge.writeLog("时间错误排查", "isTimeError", "net: $netTime - local: $localTime")
        }
        return timeError
    }

    /**
     * Shows nothing until permissions have been refreshed. After that, the missing level, the
     * system-setting check and activity recognition are tested in that order, and only the first
     * failing one is reported.
     */
    private suspend fun getPermissionBannerType(): BannerType2 {
        val permissionState = CallHolder.state
        if (!permissionState.hasRefreshed) return BannerType2.GONE
        if (permissionState.appLocationLevel != AppLocationLevel.ALWAYS_ALLOW) {
            return BannerType2.LOCATION_PERMISSION_DISABLE
        }
        if (isSystemPermissionMissing()) {
            return BannerType2.LOCATION_STABLE
        }
        if (!permissionState.sportStatus) {
            return BannerType2.ACTIVITY_RECOGNITION_DISABLE
        }
        return BannerType2.GONE
    }

    /**
     * Any non-null material means OPERATOR, whatever its content.
     */
    private fun toBannerType(currentOperationBanner: PromoSlotMaterialResponse?): BannerType2 {
        return if (currentOperationBanner == null) BannerType2.GONE else BannerType2.OPERATOR
    }

    private suspend fun isSystemPermissionMissing(): Boolean {
        val isScreenLocked =
            SystemPermissionLocalGateway.getSystemPermission()?.isScreenLocked ?: false
        val locationEnabled = PermissionBridge.isLocationEnabled()
        // Non-Meizu devices need location services on, Meizu devices need isScreenLocked; a
        // missing system-permission record counts as not locked.
        if (!DeviceInfoBridge.isMeizu() && !locationEnabled) return true
        if (DeviceInfoBridge.isMeizu() && !isScreenLocked) return true
        return false
    }

    /**
     * The first call after startup, or after refreshSnapshot ran away from the home page, returns
     * true without the login check. Later calls refresh when partner GPS time, tips or phone
     * status is missing, or when location or phone data is 30 minutes (1,800,000 ms) old. For
     * example, now 5,000,000 and receiveTime 3,200,000 is exactly 1,800,000, which triggers a
     * refresh.
     */
    fun shouldRefreshSnapshot(): Boolean {
        if (firstCheck) {
            firstCheck = false
            return true
        }
                val location = NotificationHolder.state
        val tips = AppStateHolder.state
        val phone = ProfileHolder.state
        // A missing partner location or GPS time counts as 0, which means refresh.
        var needRefresh = (location.partnerLocation?.gpsLocateTime ?: 0L) <= 0L ||
            (tips.address == null && tips.bubble == null) ||
            !phone.hasPhoneStatus
        if (!needRefresh) {
            val now = LocationStateFacade.getNetworkTime().timestamp
            if (
                now - location.receiveTime >= 1_800_000L ||
                now - phone.receiveTime >= 1_800_000L
            ) {
                needRefresh = true
            }
        }
        // Staleness alone never triggers a refresh for a logged-out user.
        return needRefresh && LoginFacade.isLoggedIn()
    }

    /**
     * Order matters here. The current network status is handled first, so an MQTT loss present at
     * launch starts its debounce. permissionState is seeded so the collector does not treat the
     * current level as a new change. The banner is reset to GONE before the collectors begin
     * publishing.
     */
    fun start() {
        if (started) return
        started = true
        handleNetworkChange(PlayerHolder.state.status)
        permissionState = CallHolder.state.appLocationLevel
        SearchHolder.updateState { defaultBannerState() }
        ChatThemeFacade.loadThemeBitmap()
        launchCollectors()
    }

    private suspend fun resolveAvatarUrl(avatarUrl: String?): String? {
        val value = StringBridge.nullToEmpty(avatarUrl)
        // Missing or empty avatars become an empty string; the placeholder name is returned as is
        // without resolving.
        if (StringBridge.isEmptyText(value)) return ""
        if (value == "global_placeholder_profilepicture") return value
        return resolveFileUrl(value)
    }

    /**
     * A null url is passed on as an empty string.
     */
    suspend fun resolveFileUrl(url: String?): String? {
        return FileFacade.downloadImage(url.orEmpty(), ImageType.COMMON_IMAGE)
    }

    suspend fun getSelfAvatar(): String? {
        return resolveAvatarUrl(UserHolder.state.profile?.selfBase?.avatar)
    }

    suspend fun getPartnerAvatar(): String? {
        return resolveAvatarUrl(UserHolder.state.profile?.coupleBase?.avatar)
    }

    /**
     * A null jump does nothing, and null jump fields are sent as empty strings.
     */
    suspend fun handleAddressJump(address: AlertTipsAddressCBO) {
        val jump = address.jump ?: return
        val chatContent = jump.type.orEmpty()
        val actionType = jump.actionType.orEmpty()
        val scheme = jump.actionData.orEmpty()
        PromoSlotFacade.handleAction(chatContent, actionType, scheme)
    }

    /**
     * Both location-permission and activity-recognition banners open the location guide. OPERATOR
     * acts on the material stored in SearchHolder, which is the one last published. GONE and any
     * other type do nothing.
     */
    suspend fun dispatchBannerAction(type: BannerType2) {
        when (type) {
            BannerType2.LOCATION_PERMISSION_DISABLE, BannerType2.ACTIVITY_RECOGNITION_DISABLE -> {
                NavigationFacade.navigateAndPopUpTo(
                    PageType.PERMISSION_GUIDE_PAGE,
                    PermissionGuidePageParam(PermissionGuideType.LOCATION, false),
                    true,
                    null
                )
            }
            BannerType2.LOCATION_STABLE -> {
                NavigationFacade.navigateAndPopUpTo(
                    PageType.PERMISSION_GUIDE_PAGE,
                    PermissionGuidePageParam(PermissionGuideType.KEEP_ALIVE, false),
                    true,
                    null
                )
            }
            BannerType2.NETWORK_DISABLE, BannerType2.NETWORK_DISABLE_MQTT -> {
                CountdownFacade.openInitFailureHelp()
            }
            BannerType2.TIME_ERROR -> {
                PromoSlotFacade.handleAction(JumpType.OPEN_URL_IN_APP.code, timeErrorHelpUrl, "")
            }
            BannerType2.SYSTEM_LOCATION_DISABLE -> {
                PromoSlotFacade.handleAction(JumpType.OPEN_URL_IN_APP.code, systemLocationHelpUrl, "")
            }
            BannerType2.OPERATOR -> {
                val material = SearchHolder.state.operationBanner
                PromoSlotFacade.handleAction(
                    material.actionType,
                    material.actionData,
                    material.actionParams
                )
            }
            else -> Unit
        }
    }

    suspend fun openWxCustomerService() {
        PromoSlotFacade.handleAction(JumpType.OPEN_WX_CUSTOMER_SERVICE.code, "", "")
    }

    suspend fun onBadgeNodeClick(route: String, nodeId: String) {
        BadgeFacade.clickNode(route, nodeId)
    }

    suspend fun triggerAction(actionType: ActionType): Boolean {
        return ActionFacade.triggerAction(actionType, ActionScene.HOME_MENU)
    }

    /**
     * A missing partnerWeather is replaced by a default entity, and null action fields are sent as
     * empty strings.
     */
    suspend fun reportLocationAction() {
        val location = NotificationHolder.state.partnerWeather ?: LocationWeatherEntity()
        PromoSlotFacade.handleAction(
            location.actionType ?: "",
            location.actionData ?: "",
            location.actionParams ?: ""
        )
    }

    suspend fun startLocationSync() {
        LocationSyncFacade.startSync()
    }

    /**
     * A null source does nothing.
     */
    suspend fun refreshPermissions(source: PermissionSource?) {
        source?.let { PermissionFacade.refresh(it) }
    }

    /**
     * Away from the home page, nothing is fetched, and firstCheck is re-armed so the next
     * shouldRefreshSnapshot returns true. A refresh already in flight makes overlapping calls
     * return at once.
     */
    suspend fun refreshSnapshot() {
        if (NavigationFacade.getCurrentRoute() != PageType.HOME_PAGE.route) {
            firstCheck = true
            return
        }
        if (snapshotRefreshing) return
        snapshotRefreshing = true
        try {
            ToastFacade.showLoading(null, null)
            val response = HomeLoadGateway.fetchHomeLoad(HomeLoadRequest())
            if (ResultCode.SUCCESS.code != response.code) {
                DebugReportBridge.writeLog(
                    "首页",
                    "HomeLoad接口请求失败",
                    "reason:responseCode code:${response.code} msg:${response.msg}"
                )
                return
            }
            response.data?.let { applySnapshot(it) }
        } finally {
            ToastFacade.hideLoading()
            snapshotRefreshing = false
        }
    }

    /**
     * Each section is applied only when present. Phone status is forwarded only when it has
     * partner data.
     */
    private suspend fun applySnapshot(response: HomeLoadResponse) {
        response.location?.let { LocationUpdateFacade.updateLocation(it) }
        response.alertTips?.let {
            AlertTipsFacade.showAlertTips(it.address, it.bubble)
        }
        response.phoneStatus?.let { phoneStatus ->
            phoneStatus.partner?.let { OdStateFacade.dispatchEvent(toPhoneStatus(it)) }
        }
        response.homeBadge?.let { badge ->
            BadgeFacade.updateBadgeNodes(
                toBadgeNode(badge.chatBadge),
                toBadgeNode(badge.dailyTrackBadge),
                toBadgeNode(badge.dailyReportBadge),
                toBadgeNode(badge.myAccount),
                toBadgeNode(badge.feedback),
                toBadgeNode(badge.photoRequestBadge)
            )
        }
    }

    /**
     * Uses the same priority as getHomeBannerType but fetches the real operation banner. Error and
     * permission states carry default material.
     */
    private suspend fun buildHomeBannerState(allowOperationBanner: Boolean): HomeBannerState {
        val errorType = getErrorBannerType()
        if (errorType != BannerType2.GONE) {
            return HomeBannerState(errorType)
        }
        val permissionType = getPermissionBannerType()
        if (permissionType != BannerType2.GONE) {
            return HomeBannerState(permissionType)
        }
        if (!allowOperationBanner) {
            return HomeBannerState()
        }
        val operationBanner = PromoSlotFacade.getBanner()
        return HomeBannerState(toBannerType(operationBanner), operationBanner ?: PromoSlotMaterialResponse())
    }

    /**
     * The effect is queued before the payload is built, so the animation plays even when an empty
     * JSON stops the send. Only a sent bomb saves the deduplicated list.
     */
    suspend fun sendEmojiMessage(startCenterX: Int?, startCenterY: Int?, emoji: EmojiItem) {
        val emojiList = EmojiFacade.expandEmoji(emoji)
        if (emojiList.isEmpty()) return
        EffectFacade.enqueueEffect(buildEmojiSendParam(startCenterX, startCenterY, emojiList))
        val result = EmojiFacade.buildEmojiPayload(emojiList)
        if (StringBridge.isBlankText(result.emojiJson)) return
        ChatFacade.sendEmojiBomb(result.emojiId, result.emojiJson)
        EmojiFacade.saveEmojiList(distinctEmojis(emojiList))
    }

    /**
     * The sorted list is passed to onResult on the Main dispatcher through AppEntry.scope.
     */
    suspend fun getEmojiList(onResult: suspend (List<EmojiItem>) -> Unit) {
        EmojiFacade.loadEmojiList { sourceList ->
            val historyList = EmojiFacade.loadHistoryList()
            val sorted = sortByHistory(sourceList, historyList)
            AppEntry.scope.launch(Dispatchers.Main) {
                onResult(sorted)
            }
        }
    }

    /**
     * Emojis always fly toward the screen center. For example, a 1080x2340 screen gives a target
     * of 540,1170. Blank image paths are dropped from the icon list.
     */
    private fun buildEmojiSendParam(
        startCenterX: Int?,
        startCenterY: Int?,
        emojiList: List<EmojiItem>
    ): FullScreenEffectPlay {
        val screenMetrics = LayoutBridge.getScreenMetrics()
        val screenCenterX = screenMetrics.width / 2
        val screenCenterY = screenMetrics.height / 2
        val iconList = emojiList.map { emoji -> emoji.imagePath }.filterNot { StringBridge.isBlankText(it) }
        return FullScreenEffectPlay(
            effectType = EffectType.EMOJI_SEND,
            startCenterX = startCenterX,
            startCenterY = startCenterY,
            targetCenterX = screenCenterX,
            targetCenterY = screenCenterY,
            emojiList = iconList,
            showMask = false
        )
    }

    /**
     * A duplicate id in the history keeps its last index, because later entries overwrite earlier
     * ones. Lower scores sort first, and sortedBy is stable. For example, history [b, a] with
     * source [a, b, c] gives [b, a, c].
     */
    private fun sortByHistory(
        sourceList: List<EmojiItem>,
        historyList: List<EmojiItem>
    ): List<EmojiItem> {
        if (sourceList.isEmpty()) return emptyList()
        if (historyList.isEmpty()) return sourceList
        val scoreMap = LinkedHashMap<String, Int>()
        historyList.forEachIndexed { index, item ->
            val emoji = item.emoji.id.orEmpty()
            if (!emoji.isBlank()) {
                scoreMap[emoji] = index
            }
        }
        // Emojis used recently come first; ones never used keep their order at the end.
        return sourceList.sortedBy { item -> scoreMap[item.emoji.id.orEmpty()] ?: Int.MAX_VALUE }
    }

    /**
     * Keeps the first item for each id. All items with a null or empty id share the key "", so
     * only the first of them is kept.
     */
    private fun distinctEmojis(emojiList: List<EmojiItem>): List<EmojiItem> {
        val seen = LinkedHashSet<String>()
        val result = mutableListOf<EmojiItem>()
        emojiList.forEach { item ->
            val key = item.emoji.id.orEmpty()
            if (!seen.contains(key)) {
                seen.add(key)
                result.add(item)
            }
        }
        return result
    }

    /**
     * Converts the node tree recursively, and null children are dropped at every level.
     */
    private fun toBadgeNode(response: HomeBadgeNodeResponse?): HomeBadgeNodeIBO? {
        if (response == null) return null
        val children = response.children.mapNotNull { child -> toBadgeNode(child) }
        return HomeBadgeNodeIBO(
            response.nodeId,
            response.title,
            parseBadgeType(response.type),
            response.count,
            response.tip,
            response.action,
            response.reportRoute,
            children
        )
    }

    /**
     * Needs an exact enum-name match; null or unknown values become DOT.
     */
    private fun parseBadgeType(value: String?): HomeBadgeNodeType {
        return HomeBadgeNodeType.entries.firstOrNull { it.name == value } ?: HomeBadgeNodeType.DOT
    }

    /**
     * The last field is stamped with network time at conversion, not with any time from the
     * response.
     */
    private fun toPhoneStatus(response: PhoneStatusUpdatePartnerResponse): PhoneStatusUpdatePartnerIBO {
        return PhoneStatusUpdatePartnerIBO(
            response.isScreenLocked,
            response.isScreenLockedUpdateTime,
            response.batteryLevel,
            response.isCharging,
            response.networkType,
            response.ssid,
            LocationStateFacade.getNetworkTime().timestamp
        )
    }
}
