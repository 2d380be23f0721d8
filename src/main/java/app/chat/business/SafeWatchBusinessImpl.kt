/*
 * Runs the safe-watch actions on both ends and builds what the safe-watch display shows. A
 * requester starts ring, vibrate or voice call through triggerAction or postExternalAction. The
 * receiving device passes the pushed message to processMessage, plays the local sound and
 * vibration, then reports success or failure through the callback gateways. Display data comes in
 * two forms, a full model and a compact notification model, built from the user, phone-status,
 * location, remote-config and alert-tips holders; per settings, each shows either a distance card
 * or a phone-status card. refreshAll subscribes to those holders, after which each observer
 * rebuilds the display only when a field it watches has changed.
 */
package app.chat.business

import gateway.SafeWatchRingCallBackGateway
import gateway.SafeWatchRingGateway
import gateway.SafeWatchVibrateCallBackGateway
import gateway.SafeWatchVibrateGateway
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.entity.UserSafeWatchSettingsEntity
import app.renratec.bind.repository.request.SafeWatchRingCallBackRequest
import app.renratec.bind.repository.request.SafeWatchRingRequest
import app.renratec.bind.repository.request.SafeWatchVibrateCallBackRequest
import app.renratec.bind.repository.request.SafeWatchVibrateRequest
import app.renratec.bind.repository.response.AddressTagSaveResponse
import tracking.MotionStatus
import app.chat.obo.SafeWatchDisplaySubInfo
import app.bridge.ProfileFacade
import app.bridge.FileFacade
import app.bridge.LoginFacade
import app.bridge.ServiceFacade
import app.bridge.IboDispatchFacade
import app.bridge.OdStateFacade
import app.facade.AudioFacade
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.facade.VibratorFacade
import app.ibo.NotificationRequestIBO
import app.ibo.SafeWatchUpdate
import app.ibo.AccountProfile
import app.state2.AlertTipsState
import app.state2.LocationReceiverState
import app.state2.PermissionCheckerState
import app.state2.PhoneStatusReceiverState
import app.state2.PhoneUsageDurationState
import app.state2.RemoteConfigState
import app.state2.SafeWatchState
import app.state2.UserAccountState
import app.bridge2.NetworkReportBridge
import app.bridge2.DebugReportBridge
import app.bridge2.StringBridge
import app.bridge2.DateBridge
import app.home.map.HomeScreenWidgetModel
import app.home.map.LocationInfo
import app.launch.HomeService2
import util.HomeCardTextFormatter
import flow.ActionType
import flow.ActionScene
import flow.ActionSource
import flow.ActionSourceEvent
import flow.ActionSourceDetail
import flow.CallChannel
import flow.TransportType
import app.location.LocationHelper
import watch.display.SafeWatchDisplayCBO
import screen.display.DisplayController
import state.ProfileHolder
import state.AppStateHolder
import state.CallHolder
import state.SettingsHolder
import state.RouteHolder
import state.ThemeHolder
import state.NotificationHolder
import state.UserHolder
import enums.ResultCode
import enums.PageType
import enums.NetworkType
import enums.NetworkScene
import enums.ScenarioType
import enums.TrafficScene
import enums.AudioMode
import enums.LockScene
import enums.ImageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.UUID

/**
 * 平安守护业务实现。
 *
 * 负责响声/震动/语音通话动作的触发与回调、本地效果播放，
 * 以及根据各状态数据构建并刷新平安守护展示内容（通过 [SafeWatchDisplay]）。
 */
object SafeWatchBusinessImpl {

    /**
     * Module name under which every entry from log is written, so all of this object's debug lines
     * group together.
     */
    private const val TAG = "平安守护"

    /**
     * Avatar URL last applied to the display; it is set only after applyAvatarPath succeeds, so a
     * failed download is retried on the next user-state emission.
     */
    private var cachedImageUrl: String = ""
    /** 是否正在使用备用信息（按设置展示手机状态，或距离不可用时降级显示） */
    private var usingFallbackInfo: Boolean = false

    /**
     * Handles for the holder subscriptions that dataStoreCollect creates; each is reassigned on
     * every call of that method, and nothing else here reads them.
     */
    private var settingsCollectJob: Job? = null
    private var profileCollectJob: Job? = null
    private var phoneStatusCollectJob: Job? = null
    private var locationCollectJob: Job? = null
    private var vipCollectJob: Job? = null
    private var networkCollectJob: Job? = null
    private var alertTipsCollectJob: Job? = null

    /**
     * Records the action in ThemeHolder's pending fields, where clearPendingAction can later
     * remove it by id.
     */
    fun setPendingAction(action: ActionType) {
        // Each call draws a fresh UUID, so clearPendingAction with an earlier id leaves a newer
        // pending action in place.
        ThemeHolder.updateState { old ->
            old.copy(
                pendingActionType = action,
                pendingActionId = UUID.randomUUID().toString()
            )
        }
    }

    /**
     * 响应方处理响声：播放本地响声与震动后，回调通知请求方播放结果。
     *
     * @param actionId 动作 ID，回调时带回给请求方
     */
    fun processRingMessage(actionId: String) {
        // Runs on the app scope with the IO dispatcher, so this method returns before playback and
        // the callback finish.
        AppEntry.scope.launch(Dispatchers.IO) {
            val playbackSucceeded = playRingEffect()
            val callbackStatus = if (playbackSucceeded) 1 else 0
            // A null volume reading is reported as 0 rather than skipping the callback.
            val callbackVolume = AudioFacade.getVolumePercent(AudioMode.ALARM) ?: 0

            // Any failure of the callback call is caught and only logged; there is no retry, so
            // the requester then never receives this result.
            try {
                val callbackResponse = SafeWatchRingCallBackGateway.reportSafeWatchRingCallBack(
                    SafeWatchRingCallBackRequest(
                        actionId = actionId,
                        status = callbackStatus,
                        volume = callbackVolume,
                        reason = if (playbackSucceeded) null else "audio_play_failed",
                        remark = if (playbackSucceeded) null else AudioFacade.getLastPlayErrorReport()
                    )
                )
                // responseCode is logged but not acted on; a non-success code is treated the same
                // as success here.
                log(
                    method = "callback",
                    message = "action:${ActionType.RING.value} status:$callbackStatus responseCode:${callbackResponse.code}"
                )
            } catch (throwable: Throwable) {
                log(
                    method = "callback",
                    message = "action:${ActionType.RING.value} status:$callbackStatus error:${throwable.message.orEmpty()}"
                )
            }
        }
    }

    /**
     * Shared by processRingMessage, which reports the result, and playLocalEffect, which does not;
     * the returned flag reflects only the sound, not the vibration.
     */
    private suspend fun playRingEffect(): Boolean {
        log(
            method = "processRingMessage",
            message = "action:${ActionType.RING.value} sound:sound_safewatch_ring.mp3 reason:playLocalEffect"
        )
        // Comparing with == true turns a null result into false, so a missing result is reported
        // as a failed playback (status 0).
        val playbackSucceeded = AudioFacade.playRepeated(
            "sound_safewatch_ring.mp3",
            1,
            AudioMode.ALARM
        ) == true
        val playbackStatus = if (playbackSucceeded) 1 else 0
        val ringAction = ActionType.RING
        log(
            method = "processRingMessage",
            message = "action:${ringAction.value} sound:sound_safewatch_ring.mp3 status:$playbackStatus reason:playSoundResult"
        )
        // The vibration runs whether or not the sound played, so the receiver still feels the ring
        // when audio fails.
        VibratorFacade.vibratePattern(
            pickCount = 2,
            durationMs = 400L,
            intervalMs = 600L
        )
        log(
            method = "processRingMessage",
            message = "action:${ringAction.value} repeat:2 durationMs:400 intervalMs:600 reason:ringVibrateScheduled"
        )
        // Equivalent to returning playbackSucceeded; status 1 maps to true, 0 to false.
        return playbackStatus != 0
    }

    /**
     * 响应方处理震动：执行本地震动后回调通知请求方。
     */
    fun processVibrateMessage(actionId: String) {
        // Like the ring path, this launches on the app scope and returns at once.
        AppEntry.scope.launch(Dispatchers.IO) {
            // No success flag is read from the vibration, so status 1 is always sent once it
            // returns.
            playVibrateEffect()
            // Callback errors are swallowed after logging, so a gateway failure never reaches the
            // caller.
            try {
                val callbackResponse = SafeWatchVibrateCallBackGateway.reportSafeWatchVibrateCallBack(
                    SafeWatchVibrateCallBackRequest(
                        actionId = actionId,
                        status = 1
                    )
                )
                log(
                    method = "callback",
                    message = "action:${ActionType.VIBRATE.value} status:1 responseCode:${callbackResponse.code}"
                )
            } catch (throwable: Throwable) {
                log(
                    method = "callback",
                    message = "action:${ActionType.VIBRATE.value} status:1 error:${throwable.message.orEmpty()}"
                )
            }
        }
    }

    /**
     * Does no reporting itself; callers decide whether a callback follows.
     */
    private fun playVibrateEffect() {
        val vibrateAction = ActionType.VIBRATE
        log(
            method = "processVibrateMessage",
            message = "action:${vibrateAction.value} repeat:5 durationMs:400 intervalMs:600 reason:playLocalEffect"
        )
        // Five pulses of 400 ms with 600 ms gaps, as the log line above states; the ring path uses
        // the same timing with two pulses.
        VibratorFacade.vibratePattern(
            pickCount = 5,
            durationMs = 400L,
            intervalMs = 600L
        )
        log(
            method = "processVibrateMessage",
            message = "action:${vibrateAction.value} status:1 reason:vibrateScheduled"
        )
    }

    /**
     * Any source change hides the display, whichever source is passed.
     */
    fun onSourceChanged(source: ActionSourceEvent) {
        DisplayController.dismiss()
    }

    /**
     * Rebuilds both models from current holder state on every call; each build runs buildInfoCard,
     * which also updates usingFallbackInfo.
     */
    fun refreshAppWidget(source: ActionSourceDetail) {
        DisplayController.setDisplayModels(
            buildDisplayData(),
            buildNotificationData(),
            RouteHolder.getState().foregroundNotificationCustomizedLayoutEnable
        )
    }

    /**
     * Entry point for the display lifecycle; order matters because the observers must exist before
     * the first render to catch later changes.
     */
    suspend fun refreshAll() {
        // Subscribes afresh on each call; the change snapshots start from the state read at this
        // moment.
        dataStoreCollect()

        // Syncs settings into the theme state before the display is built, so both agree on the
        // master switch and binding.
        refreshSettings()

        // The two lambdas are evaluated by DisplayController when it chooses, so they read the
        // holders at that time: the first requires notification permission and a partner, the
        // second rebuilds the notification model.
        DisplayController.refreshDisplay(
            CallHolder.state.notifyStatus,
            buildDisplayData(),
            buildNotificationData(),
            RouteHolder.getState().foregroundNotificationCustomizedLayoutEnable,
            { CallHolder.state.notifyStatus && isBoundNow() },
            { buildNotificationData() }
        )
    }

    /**
     * 消息超时：向请求方回调失败状态（status:0）。
     */
    private fun handleTimeoutMessage(actionType: ActionType, actionId: String) {
        // Timeout replies are sent asynchronously like normal replies; the caller does not wait
        // for them.
        AppEntry.scope.launch(Dispatchers.IO) {
            log(
                method = "handleTimeoutMessage",
                message = "action:${actionType.value} isTimeout:true status:0 reason:timeout"
            )
            // A ring timeout reports status 0 with the current alarm volume (0 when unknown) and
            // the reason message_timeout.
            if (actionType == ActionType.RING) {
                try {
                    val volume = AudioFacade.getVolumePercent(AudioMode.ALARM) ?: 0
                    val callbackResponse = SafeWatchRingCallBackGateway.reportSafeWatchRingCallBack(
                        SafeWatchRingCallBackRequest(
                            actionId = actionId,
                            status = 0,
                            volume = volume,
                            reason = "message_timeout"
                        )
                    )
                    log(
                        method = "callback",
                        message = "action:${actionType.value} status:0 reason:timeout responseCode:${callbackResponse.code}"
                    )
                } catch (throwable: Throwable) {
                    log(
                        method = "callback",
                        message = "action:${actionType.value} status:0 reason:timeout error:${throwable.message.orEmpty()}"
                    )
                }
            }
            // A vibrate timeout sends only status 0; a VOICE_CALL timeout is logged above and
            // sends nothing.
            if (actionType == ActionType.VIBRATE) {
                try {
                    val callbackResponse = SafeWatchVibrateCallBackGateway.reportSafeWatchVibrateCallBack(
                        SafeWatchVibrateCallBackRequest(
                            actionId = actionId,
                            status = 0
                        )
                    )
                    log(
                        method = "callback",
                        message = "action:${actionType.value} status:0 reason:timeout responseCode:${callbackResponse.code}"
                    )
                } catch (throwable: Throwable) {
                    log(
                        method = "callback",
                        message = "action:${actionType.value} status:0 reason:timeout error:${throwable.message.orEmpty()}"
                    )
                }
            }
        }
    }

    /**
     * Dispatches a received action message; it returns once the work is launched, not when the
     * callback has been sent.
     */
    suspend fun processMessage(actionType: String, actionId: String, isTimeout: Boolean) {
        log(
            method = "processMessage",
            message = "action:$actionType isTimeout:$isTimeout reason:start"
        )
        // An empty action string is logged and dropped without any callback.
        if (StringBridge.isEmptyText(actionType)) {
            log(
                method = "processMessage",
                message = "action:$actionType isTimeout:$isTimeout reason:emptyAction"
            )
            return
        }

        // Matches the raw string against each entry's value; a string no entry carries yields null
        // and is dropped below.
        val type = ActionType.entries.firstOrNull { it.value == actionType }

        if (type == null) {
            log(
                method = "processMessage",
                message = "action:$actionType isTimeout:$isTimeout reason:unknownAction"
            )
            return
        }

        // Timeout is checked before the type branches, so an expired message never plays an
        // effect.
        if (isTimeout) {
            handleTimeoutMessage(type, actionId)
            return
        }

        // Only RING and VIBRATE are handled; a VOICE_CALL message passes the checks above and then
        // does nothing here.
        if (type == ActionType.RING) {
            processRingMessage(actionId)
        }
        if (type == ActionType.VIBRATE) {
            processVibrateMessage(actionId)
        }
    }

    /**
     * 请求方触发动作（响声 / 震动 / 语音通话）。
     *
     * @param actionType 动作类型
     * @param source     触发来源，可为空
     */
    suspend fun triggerAction(actionType: ActionType, source: ActionScene?): Boolean {
        // The checks run in a fixed order, login, partner binding, then VIP, and each failure
        // navigates or notifies and returns false before any request is sent.
        log(
            method = "triggerAction",
            message = "action:${actionType.value} source:$source reason:start"
        )
        // 未登录，跳转登录页
        if (!LoginFacade.isLoggedIn()) {
            log(
                method = "triggerAction",
                message = "action:${actionType.value} source:$source reason:notLogin"
            )
            NavigationFacade.navigateTo(
                page = PageType.LOGIN_PAGE,
                param = null
            )
            return false
        }

        // 未绑定，跳转配对页
        val isVip = UserHolder.isEnabled
        val isBound = UserHolder.state.hasPartner
        // The VIP flag is read before this check but used only after it, so an unbound user is
        // sent to pairing even when not a member.
        if (!isBound) {
            log(
                method = "triggerAction",
                message = "action:${actionType.value} source:$source reason:notBound"
            )
            NavigationFacade.navigateTo(
                page = PageType.PAIR_WITH_PARTNER_PAGE,
                param = null
            )
            return false
        }

        // 非会员：跳转会员页
        if (!isVip) {
            // 控制中心触发的响声/震动改为发送未发送提示
            if (source == ActionScene.CONTROL_CENTER &&
                (actionType == ActionType.RING || actionType == ActionType.VIBRATE)
            ) {
                log(
                    method = "triggerAction",
                    message = "action:${actionType.value} source:$source reason:notVipControlCenter"
                )
                sendUnsentNotice(actionType)
                return false
            }

            log(
                method = "triggerAction",
                message = "action:${actionType.value} source:$source reason:notVip"
            )
            NavigationFacade.navigateTo(
                page = PageType.PREMIUM_PAGE,
                param = null
            )
            return false
        }

        // The when has no else branch, so these three cases cover every ActionType; only RING and
        // VIBRATE depend on the gateway result.
        return when (actionType) {
            ActionType.RING -> {
                // The return inside catch leaves triggerAction itself, so an exception yields
                // false without reaching the code check.
                val ringResp = try {
                    SafeWatchRingGateway.requestSafeWatchRing(SafeWatchRingRequest())
                } catch (throwable: Throwable) {
                    log(
                        method = "triggerAction",
                        message = "action:${actionType.value} source:$source reason:ringSendException error:${throwable.message.orEmpty()}"
                    )
                    return false
                }
                // A null response is treated like a failure rather than as an error.
                if (ringResp == null) {
                    log(
                        method = "triggerAction",
                        message = "action:${actionType.value} source:$source reason:ringResponseNull"
                    )
                    return false
                }
                log(
                    method = "triggerAction",
                    message = "action:${actionType.value} source:$source responseCode:${ringResp.code}"
                )
                // True only when the response code equals the success code; any other code yields
                // false without a log entry of its own.
                ringResp.code == ResultCode.SUCCESS.code
            }

            ActionType.VIBRATE -> {
                val vibrateResp = try {
                    SafeWatchVibrateGateway.requestSafeWatchVibrate(SafeWatchVibrateRequest())
                } catch (throwable: Throwable) {
                    log(
                        method = "triggerAction",
                        message = "action:${actionType.value} source:$source reason:vibrateSendException error:${throwable.message.orEmpty()}"
                    )
                    return false
                }
                if (vibrateResp == null) {
                    log(
                        method = "triggerAction",
                        message = "action:${actionType.value} source:$source reason:vibrateResponseNull"
                    )
                    return false
                }
                log(
                    method = "triggerAction",
                    message = "action:${actionType.value} source:$source responseCode:${vibrateResp.code}"
                )
                vibrateResp.code == ResultCode.SUCCESS.code
            }

            // Voice call makes no gateway request and always reports true after handing the scene
            // to ServiceFacade.
            ActionType.VOICE_CALL -> {
                // A null source falls back to FLOAT_WINDOW for handling, while the log line below
                // still prints the original null.
                val scene = source ?: ActionScene.FLOAT_WINDOW
                ServiceFacade.handleScene(scene)
                log(
                    method = "triggerAction",
                    message = "action:${actionType.value} source:$source status:1"
                )
                true
            }
        }
    }

    /**
     * 发送未发送通知（非会员从控制中心触发响声/震动时的提示）。
     */
    private suspend fun sendUnsentNotice(actionType: ActionType) {
        // Title and body text come from localized keys; RING selects the ring key and any other
        // action the vibration key, and the caller passes only RING or VIBRATE.
        val notification = NotificationRequestIBO(
            0L,
            DeviceInfoFacade.localize(
                if (actionType == ActionType.RING)
                    "SafeWatchSettings_RingUnsent" else
                    "SafeWatchSettings_VibrationUnsent"
            ),
            DeviceInfoFacade.localize("global_premium_vipOnly"),
            null,
            null,
            CallChannel.SAFE_WATCH,
            TransportType.BUSINESS,
            null,
            null
        )
        // Dispatches the notice locally; triggerAction still returns false afterwards because
        // nothing was sent to the partner.
        IboDispatchFacade.send(notification)
    }

    /**
     * 更新平安守护配置，保存完成后刷新设置状态与展示内容。
     */
    suspend fun updateConfig(ibo: SafeWatchUpdate) {
        // Copies exactly the six settings fields from the update into a fresh entity; fields of
        // the entity not set here keep their defaults.
        val entity = UserSafeWatchSettingsEntity().also {
            it.desktopGuardAddressTagId = ibo.desktopGuardAddressTagId
            it.desktopGuardAddressTagName = ibo.desktopGuardAddressTagName
            it.desktopGuardStatus = ibo.desktopGuardStatus
            it.displayInformationType = ibo.displayInformationType
            it.islandStatus = ibo.islandStatus
            it.realTimeDistanceStatus = ibo.realTimeDistanceStatus
        }
        // The save and refresh run in the background, so this suspend function returns before the
        // settings are stored.
        AppEntry.scope.launch(Dispatchers.IO) {
            // refreshSettings and the widget refresh run only after this call returns, so they
            // read whatever profile state it leaves behind.
            ProfileFacade.updateLocalProfile(AccountProfile(selfSafeWatchSettings = entity))
            refreshSettings()
            refreshAppWidget(ActionSourceDetail.DATA_CHANGED)
        }
    }

    /**
     * 计算直线距离（米）。
     * 优先使用当前选中的地址标签坐标，缺失时回退到双方实时坐标。
     */
    private fun calculateDistanceMeters(
        locationReceiverState: LocationReceiverState
    ): Double? {
        // 优先使用地址标签坐标进行计算（当前选中的地址标签）
        val currentTag = findCurrentAddressTag()
        // The tag is used only when its coordinates parse as numbers and both points are not
        // exactly (0, 0); for example, tag strings "0" and "0" skip straight to the partner
        // distance.
        if (currentTag != null) {
            // Coordinates are stored as strings on the tag; an unparseable value gives null and so
            // falls back.
            val tagLng = currentTag.street.longitude?.toDoubleOrNull()
            val tagLat = currentTag.street.latitude?.toDoubleOrNull()
            // A missing own location becomes an empty entity whose null coordinates fail the check
            // below.
            val selfLoc = locationReceiverState.selfLocation ?: LocationInfoEntity()
            // A point counts as unset only when both coordinates are 0.0; a point with one zero
            // coordinate is still used.
            if (tagLng != null && tagLat != null && selfLoc.latitude != null && selfLoc.longitude != null &&
                (tagLng != 0.0 || tagLat != 0.0) &&
                (selfLoc.latitude != 0.0 || selfLoc.longitude != 0.0)
            ) {
                return LocationHelper.distanceBetween(
                    tagLat,
                    tagLng,
                    selfLoc.latitude,
                    selfLoc.longitude
                )
            }
        }

        // 回退到双方实时坐标计算
        return distanceBetweenPartnersMeters(locationReceiverState)
    }

    /** The straight-line distance between the two partners' own positions (metres); null while either has none. */
    private fun distanceBetweenPartnersMeters(locationReceiverState: LocationReceiverState): Double? {
        // Missing locations become empty entities so the single null check below covers both
        // absent and partial data.
        val partnerLoc = locationReceiverState.partnerLocation ?: LocationInfoEntity()
        val selfLoc = locationReceiverState.selfLocation ?: LocationInfoEntity()
        // Returns null when any coordinate is null or either point is exactly (0, 0); callers then
        // show the phone-status card, or no distance in the widget.
        if (partnerLoc.latitude == null || partnerLoc.longitude == null || selfLoc.latitude == null || selfLoc.longitude == null ||
            (partnerLoc.latitude == 0.0 && partnerLoc.longitude == 0.0) ||
            (selfLoc.latitude == 0.0 && selfLoc.longitude == 0.0)) {
            return null
        }
        return LocationHelper.distanceBetween(
            partnerLoc.latitude,
            partnerLoc.longitude,
            selfLoc.latitude,
            selfLoc.longitude
        )
    }

    /**
     * The home-screen widgets' data from what the app holds of both positions: whether the two are paired, each
     * one's street, update time and avatar, and the distance between them; empty while signed out.
     */
    suspend fun buildWidgetModel(): HomeScreenWidgetModel {
        // A signed-out user gets a default model, so no location, distance or avatar is read.
        if (!LoginFacade.isLoggedIn()) return HomeScreenWidgetModel()
        // The widget always uses the partner-to-self distance, never the address-tag distance that
        // the display cards prefer.
        val locationState = NotificationHolder.state
        val partner = locationState.partnerLocation ?: LocationInfoEntity()
        val self = locationState.selfLocation ?: LocationInfoEntity()
        // The distance is formatted with the current VIP flag, so a non-member's widget gets the
        // same masked number as the display.
        return HomeScreenWidgetModel(
            hasBind = isBoundNow(),
            distance = distanceBetweenPartnersMeters(locationState)?.let { formatDistance(it, UserHolder.isEnabled) },
            loverInfo = widgetLocationInfo(
                partner,
                HomeCardTextFormatter.pickAddressText(AppStateHolder.state.address?.street, partner.street),
                HomeService2.instance.getPartnerAvatar()
            ),
            mineInfo = widgetLocationInfo(self, HomeCardTextFormatter.pickAddressText(null, self.street), HomeService2.instance.getSelfAvatar())
        )
    }

    /**
     * Coordinates become strings through toString, so a null coordinate stays null; lastUpdateTime
     * is formatted only when a locate time exists.
     */
    private fun widgetLocationInfo(location: LocationInfoEntity, street: String, avatar: String?): LocationInfo = LocationInfo(
        avatar = avatar,
        latitude = location.latitude?.toString(),
        longitude = location.longitude?.toString(),
        street = street,
        updateTime = location.gpsLocateTime,
        lastUpdateTime = location.gpsLocateTime?.let { DateBridge.formatTime(it) }
    )

    /**
     * 查询当前选中的地址标签响应对象。
     * 依据 [UserSafeWatchSettingsEntity.desktopGuardAddressTagId] 从地址标签列表中匹配。
     */
    private fun findCurrentAddressTag(): AddressTagSaveResponse? {
        // A null settings object, a null tag id and an id of 0 all mean no tag is selected.
        val selectedId = UserHolder.safeWatchSettings?.desktopGuardAddressTagId ?: 0L
        if (selectedId == 0L) return null
        val addressTagList = UserHolder.addressTag?.list ?: emptyList()
        // Returns the first tag whose id matches; a tag with a null id is compared as 0 and so
        // never matches a real selection.
        return addressTagList.find { (it.tag.id ?: 0L) == selectedId }
    }

    /**
     * The distance as shown, with its unit ("850m", "2.3km"); the number is masked for a non-VIP user.
     */
    fun formatDistance(distanceMeter: Double, isVip: Boolean): String {
        val distanceValue = distanceMeter
        var distanceText: String
        var unitText: String

        // The boundary is inclusive: 1000.0 m gives "1000m", and 850.7 m gives "850m" because
        // toInt drops the fraction.
        if (distanceValue <= 1000.0) {
            // 小于等于1000米：显示为X米
            distanceText = distanceValue.toInt().toString()
            unitText = "m"
        } else {
            // 大于1000米：显示为X公里
            val kmValue = distanceValue / 1000.0
            // Above 10 km no decimal is shown: 12600 m gives 12.6 km, formatted as "13"; exactly
            // 10000 m is not above 10, so it gives "10.0", which the trim below turns into "10".
            distanceText = if (kmValue > 10.0) {
                String.format(Locale.US, "%.0f", kmValue)
            } else {
                String.format(Locale.US, "%.1f", kmValue)
            }
            unitText = "km"
        }

        // Removes a trailing ".0" so 3000 m shows as "3km" rather than "3.0km"; "2.3" from 2345 m
        // is left as is.
        distanceText = distanceText.trimDistanceSuffix()

        // 应用VIP功能限制
        val finalDistance = StringBridge.formatVipText(isVip, distanceText)
        val finalUnit = unitText

        // Number and unit are joined with no space, for example "2.3km".
        return "$finalDistance$finalUnit"
    }

    /**
     * 构建交通方式卡片数据：交通状态图标与到地址标签的距离。
     */
    private fun buildTrafficCard(
        traffic: String,
        distanceMeter: Double,
        desktopGuardAddressTagName: String,
        isVip: Boolean
    ): SafeWatchDisplaySubInfo {
        // 根据交通状态设置颜色
        val colorRes = if (traffic == MotionStatus.WALKING.value || traffic == MotionStatus.RUNNING.value) {
            "external_orange"
        } else if (traffic == MotionStatus.CYCLING.value) {
            "external_orange"
        } else if (traffic == MotionStatus.AUTOMOTIVE.value) {
            "external_pink"
        } else {
            "external_grey"
        }

        // 根据交通状态设置图片（跑步沿用步行图片，其余状态按静止处理）
        val motionStatus = if (traffic == MotionStatus.WALKING.value || traffic == MotionStatus.RUNNING.value) {
            MotionStatus.WALKING
        } else if (traffic == MotionStatus.CYCLING.value) {
            MotionStatus.CYCLING
        } else if (traffic == MotionStatus.AUTOMOTIVE.value) {
            MotionStatus.AUTOMOTIVE
        } else {
            MotionStatus.STATIC
        }
        // Running shares the walking icon and any unknown traffic value gets the static icon,
        // while the color above keeps its own grey fallback.
        val desktopImageResName = NetworkReportBridge.getTrafficIconKey(motionStatus, TrafficScene.SAFEWATCH_NOTIFICATION)

        // 拼接展示文案
        val displayTransportation = StringBridge.renderTemplate(
            DeviceInfoFacade.localize("external_singleLine_distanceFromPlace"),
            mapOf(
                "PLACE_TAG_NAME" to desktopGuardAddressTagName,
                "DISTANCE" to formatDistance(distanceMeter, isVip)
            )
        )

        // Resource ids are looked up by name at runtime; Android returns 0 when a name is not
        // found.
        return SafeWatchDisplaySubInfo(
            text = displayTransportation,
            textColor = AppEntry.getInstance().resources.getIdentifier(colorRes, "color", AppEntry.getInstance().packageName),
            scenarioImage = AppEntry.getInstance().resources.getIdentifier(desktopImageResName, "drawable", AppEntry.getInstance().packageName)
        )
    }

    /**
     * 构建手机状态信息卡片数据。
     * 当仅展示手机状态或距离不可用时使用。
     */
    private fun buildPhoneStatusCard(
        isVip: Boolean,
        hasPartner: Boolean,
        hasPhoneStatus: Boolean,
        phoneStatusReceiverState: PhoneStatusReceiverState
    ): SafeWatchDisplaySubInfo {
        // The lock state drives both the icon and the color below: locked gives grey, unlocked
        // cyan.
        val isLocked = phoneStatusReceiverState.isScreenLocked
        // 根据锁屏状态设置图片
        val desktopImageResName = NetworkReportBridge.getScreenIconKey(isLocked, LockScene.SAFETY_NOTIFICATION)

        val odState = OdStateFacade.convertState(phoneStatusReceiverState)
        val cardText = HomeCardTextFormatter.phoneUsageText(
            isVip = isVip,
            hasPartner = hasPartner,
            hasPhoneStatus = hasPhoneStatus,
            isScreenLocked = isLocked,
            semanticTime = odState.semanticTimeOBO,
            scene = LockScene.SAFETY_NOTIFICATION
        )

        // Only the lock state picks the color; hasPhoneStatus and VIP affect just the text.
        val colorRes = if (isLocked) "external_grey" else "external_cyan"
        return SafeWatchDisplaySubInfo(
            text = cardText,
            textColor = AppEntry.getInstance().resources.getIdentifier(colorRes, "color", AppEntry.getInstance().packageName),
            scenarioImage = AppEntry.getInstance().resources.getIdentifier(desktopImageResName, "drawable", AppEntry.getInstance().packageName)
        )
    }

    /**
     * 构建信息卡片数据，根据展示信息类型选择距离或手机状态。
     * - 自动切换：静止时显示手机状态，否则显示距离
     * - 实时距离：显示距离信息
     * - 手机状态：只显示手机状态
     * 距离不可用时降级到手机状态。
     */
    fun buildInfoCard(
        isVip: Boolean,
        phoneStatusReceiverState: PhoneStatusReceiverState,
        locationReceiverState: LocationReceiverState,
        userSafeWatchSettingsEntity: UserSafeWatchSettingsEntity?
    ): SafeWatchDisplaySubInfo {
        // Missing settings mean automatic switching; the address tag name falls back to an empty
        // string.
        val infoType = userSafeWatchSettingsEntity?.displayInformationType ?: ScenarioType.AUTO_SWITCH.value
        // With no own location the traffic value defaults to static, so automatic mode then shows
        // the phone-status card.
        val traffic = locationReceiverState.selfLocation?.transportation ?: MotionStatus.STATIC.value
        val addressTagName = userSafeWatchSettingsEntity?.desktopGuardAddressTagName.orEmpty()

        // Example: settings null and no location, so infoType is AUTO_SWITCH and traffic is
        // static; shouldUseTrafficInfo returns true and the phone-status card is built without
        // reading any distance.
        return when {
            shouldUseTrafficInfo(infoType, traffic) -> {
                // This flag is shared state: the usage-duration observer refreshes the display
                // only while it is true, and both display builds set it for the same state.
                usingFallbackInfo = true
                buildPhoneStatusCard(
                    isVip = isVip,
                    hasPartner = UserHolder.state.hasPartner,
                    hasPhoneStatus = phoneStatusReceiverState.hasPhoneStatus,
                    phoneStatusReceiverState = phoneStatusReceiverState
                )
            }

            else -> {
                // Tag distance is tried first, then partner distance; null from both falls back to
                // the phone-status card.
                val distanceValue = calculateDistanceMeters(locationReceiverState)
                if (distanceValue == null) {
                    usingFallbackInfo = true
                    buildPhoneStatusCard(
                        isVip = isVip,
                        hasPartner = UserHolder.state.hasPartner,
                        hasPhoneStatus = phoneStatusReceiverState.hasPhoneStatus,
                        phoneStatusReceiverState = phoneStatusReceiverState
                    )
                } else {
                    usingFallbackInfo = false
                    buildTrafficCard(traffic, distanceValue, addressTagName, isVip)
                }
            }
        }
    }

    /**
     * 判断是否应显示手机状态卡片（返回 true 时不显示距离）。
     */
    private fun shouldUseTrafficInfo(infoType: Int, traffic: String): Boolean = when (infoType) {
        // In automatic mode only a static traffic value selects the phone-status card; moving
        // states show distance.
        ScenarioType.AUTO_SWITCH.value -> StringBridge.equalsText(traffic, MotionStatus.STATIC.value, true)
        ScenarioType.DISTANCE.value -> false
        // Any unknown display type also falls through to the phone-status card.
        ScenarioType.PHONE_USAGE.value -> true
        else -> true
    }

    /**
     * 裁剪距离显示末尾的 .0 后缀。
     */
    private fun String.trimDistanceSuffix(): String {
        // Only a ".0" at the very end is removed; "10.05" or "100" pass unchanged.
        return if (this.endsWith(".0")) this.dropLast(2) else this
    }

    /**
     * 播放本地效果（铃声 / 震动），不发送回调。
     */
    suspend fun playLocalEffect(actionType: ActionType) {
        // Plays the same effects as the message handlers but sends no callback; any other action
        // type does nothing.
        withContext(Dispatchers.IO) {
            if (actionType == ActionType.RING) {
                playRingEffect()
            } else if (actionType == ActionType.VIBRATE) {
                playVibrateEffect()
            }
        }
    }

    /**
     * 构建展示用的完整数据。
     */
    private fun buildDisplayData(): SafeWatchDisplayCBO {
        // Reads each holder once up front so every field of this model comes from the same
        // snapshot.
        val phoneStatusState = ProfileHolder.state
        val locationState = NotificationHolder.state
        val settings = UserHolder.state.profile?.selfSafeWatchSettings
        val isBound = UserHolder.state.hasPartner
        val isVip = UserHolder.isEnabled
        val nickname = UserHolder.state.profile?.coupleBase?.nickname ?: ""
        // The alert-tips street is passed ahead of the own-location street.
        val address = HomeCardTextFormatter.pickAddressText(
            AppStateHolder.state.address?.street,
            locationState.selfLocation?.street
        )
        val batteryLevel = phoneStatusState.batteryLevel
        val isCharging = phoneStatusState.isCharging
        // The network icon key depends on binding as well as the network type.
        val networkImageResName = NetworkReportBridge.getNetworkHintKey(
            NetworkType.fromValue(phoneStatusState.networkType),
            NetworkScene.SAFETY,
            isBound
        )
        val networkImage = AppEntry.getInstance().resources.getIdentifier(networkImageResName, "drawable", AppEntry.getInstance().packageName)
        val networkDesc = HomeCardTextFormatter.networkText(
            isVip,
            isBound,
            phoneStatusState.hasPhoneStatus,
            phoneStatusState.networkType,
            phoneStatusState.ssid
        )
        // Building the card also updates usingFallbackInfo as a side effect.
        val infoCard = buildInfoCard(isVip, phoneStatusState, locationState, settings)
        val batteryDesc = HomeCardTextFormatter.batteryText(isBound, phoneStatusState.hasPhoneStatus, batteryLevel)
        // The info card supplies text, icon and color, while the other fields come straight from
        // phone status and profile.
        return SafeWatchDisplayCBO(
            nickname = nickname,
            title = address,
            subTitle = infoCard.text,
            subIconResId = infoCard.scenarioImage,
            subColorResId = infoCard.textColor,
            battery = batteryLevel,
            batteryDesc = batteryDesc,
            isCharging = isCharging,
            networkIconResId = networkImage,
            networkDesc = networkDesc,
            isVip = isVip
        )
    }

    /**
     * 构建系统通知用的精简数据（标题 + 地址与信息卡文案）。
     */
    private fun buildNotificationData(): SafeWatchDisplayCBO {
        // Reads the same holders as buildDisplayData but reduces them to a title and a two-line
        // body.
        val phoneStatusState = ProfileHolder.state
        val locationState = NotificationHolder.state
        val settings = UserHolder.state.profile?.selfSafeWatchSettings
        val isBound = UserHolder.state.hasPartner
        val isVip = UserHolder.isEnabled
        val batteryLevel = phoneStatusState.batteryLevel
        val isCharging = phoneStatusState.isCharging
        val address = HomeCardTextFormatter.pickAddressText(
            AppStateHolder.state.address?.street,
            locationState.selfLocation?.street
        )
        // Called again here, so each refresh runs buildInfoCard twice with the same inputs.
        val infoCard = buildInfoCard(isVip, phoneStatusState, locationState, settings)
        // The emoji reflects only charging; the percentage text comes from batteryText.
        val batteryEmoji = if (isCharging) {
            DeviceInfoFacade.localize("externals_emoji_batteryCharging")
        } else {
            DeviceInfoFacade.localize("externals_emoji_batteryNotCharging")
        }
        // Only NETWORK_WIFI selects the Wi-Fi emoji; every other type, including no network, shows
        // the cellular one.
        val networkEmoji = if (NetworkType.fromValue(phoneStatusState.networkType) == NetworkType.NETWORK_WIFI) {
            DeviceInfoFacade.localize("externals_emoji_networkWiFi")
        } else {
            DeviceInfoFacade.localize("externals_emoji_networkCellular")
        }
        val networkDesc = HomeCardTextFormatter.networkText(
            isVip,
            isBound,
            phoneStatusState.hasPhoneStatus,
            phoneStatusState.networkType,
            phoneStatusState.ssid
        )
        val batteryDesc = HomeCardTextFormatter.batteryText(isBound, phoneStatusState.hasPhoneStatus, batteryLevel)
        val nickname = UserHolder.state.profile?.coupleBase?.nickname ?: ""
        // The title is a localized template filled with nickname, battery and network parts.
        val title = buildNotificationTitle(nickname, batteryEmoji, batteryDesc, networkEmoji, networkDesc)
        // Body is the address on the first line and the info card text on the second.
        val content = address + "\n" + infoCard.text
        return SafeWatchDisplayCBO(title = title, subTitle = content)
    }

    /**
     * Placeholder names must match those in the localized template; an unmatched name leaves its
     * slot unfilled by this map.
     */
    private fun buildNotificationTitle(
        nickname: String,
        batteryEmoji: String,
        batteryDesc: String,
        networkEmoji: String,
        networkDesc: String
    ): String {
        // Keys such as partnerNickname and WiFiEmoji are the template's placeholders, not display
        // text.
        return StringBridge.renderTemplate(
            DeviceInfoFacade.localize("externals_AndroidNotification_title"),
            mapOf(
                "partnerNickname" to nickname,
                "batteryEmoji" to batteryEmoji,
                "batteryPercentage" to batteryDesc,
                "WiFiEmoji" to networkEmoji,
                "networkName" to networkDesc
            )
        )
    }

    /**
     * 清除与指定动作 ID 对应的待处理动作。
     */
    fun clearPendingAction(actionId: String) {
        // A mismatched id returns the state unchanged, so clearing with a stale id keeps the newer
        // pending action.
        ThemeHolder.updateState { state ->
            if (state.pendingActionId != actionId) {
                state
            } else {
                state.copy(
                    pendingActionType = null,
                    pendingActionId = ""
                )
            }
        }
    }

    /**
     * 已绑定时刷新展示内容。
     */
    suspend fun refreshDisplay(source: ActionSource) {
        // Nothing is shown while no partner is bound.
        if (!isBoundNow()) {
            return
        }
        // Uses showDisplay rather than setDisplayModels, with freshly built models and the current
        // layout flag.
        DisplayController.showDisplay(
            buildDisplayData(),
            buildNotificationData(),
            RouteHolder.getState().foregroundNotificationCustomizedLayoutEnable
        )
    }

    /**
     * 对方是否已绑定。
     */
    private fun isBoundNow(): Boolean {
        // Reads the live holder each call, so lambdas using it see later binding changes.
        return UserHolder.state.hasPartner
    }

    /**
     * Every entry goes under TAG with the caller-supplied method label, which may differ from the
     * method that logs.
     */
    private fun log(method: String, message: String) {
        DebugReportBridge.writeLog(
            moduleName = TAG,
            funcName = method,
            content = message
        )
    }

    /**
     * 订阅各状态变化：展示中且相关字段变化时刷新展示内容。
     */
    private fun dataStoreCollect() {
        // These snapshots live in the closures; each observer compares against its own copy and
        // replaces it after checking.
        var lastUserState = UserHolder.state
        var lastPhoneStatusState = ProfileHolder.state
        var lastLocationState = NotificationHolder.state
        var lastRemoteConfigState = RouteHolder.getState()
        var lastAlertTipsState = AppStateHolder.state

        // 手机使用状态变化 → 正在展示手机状态卡片时刷新
        settingsCollectJob = SettingsHolder.observe { _: PhoneUsageDurationState ->
            if (!usingFallbackInfo) return@observe
            // Refreshes only while the phone-status card is showing, since usage time affects only
            // that card.
            refreshAppWidget(ActionSourceDetail.DATA_CHANGED)
        }

        // 用户档案变化 → 头像未缓存或变化时重新缓存；昵称、会员、平安守护设置变化时刷新
        profileCollectJob = UserHolder.observe { state: UserAccountState ->
            val imageUrl = state.profile?.coupleBase?.avatar
            // Downloads when the URL differs from the cached one or the display has no avatar, so
            // a lost avatar is fetched again even for the same URL.
            if (!StringBridge.equalsText(cachedImageUrl, imageUrl, false) || !DisplayController.hasAvatar()) {
                // The download runs in the background and does not block the rest of this
                // observer.
                AppEntry.scope.launch(Dispatchers.IO) {
                    if (imageUrl == null) return@launch
                    if (StringBridge.isEmptyText(imageUrl)) return@launch
                    val imagePath = FileFacade.downloadImage(imageUrl, ImageType.COMMON_IMAGE)
                    // The cache is updated only when the display accepts the path, so failures
                    // retry on the next emission.
                    if (DisplayController.applyAvatarPath(imagePath)) {
                        cachedImageUrl = imageUrl
                    }
                }
            }
            // While the service is not running, the snapshot below is not updated, so the first
            // emission after start compares against older state.
            if (!DisplayController.isServiceRunning()) return@observe
            // Only VIP, nickname and the safe-watch settings trigger a refresh; other profile
            // changes are ignored.
            val changed = lastUserState.isVip != state.isVip ||
                !StringBridge.equalsText(
                    lastUserState.profile?.coupleBase?.nickname,
                    state.profile?.coupleBase?.nickname,
                    false
                ) ||
                lastUserState.profile?.selfSafeWatchSettings != state.profile?.selfSafeWatchSettings
            // The snapshot is replaced before the early return so the next emission compares
            // against this one.
            lastUserState = state
            if (!changed) return@observe
            refreshAppWidget(ActionSourceDetail.DATA_CHANGED)
        }

        // 手机状态变化 → 解锁时通知展示层；电量、充电、网络、锁屏变化时刷新
        phoneStatusCollectJob = ProfileHolder.observe { state: PhoneStatusReceiverState ->
            if (!state.isScreenLocked) {
                // Runs on every emission with an unlocked screen, before the service check, so
                // unlocks are reported even when the display is not running.
                DisplayController.onScreenUnlocked()
            }
            // As with the other observers, the snapshot is frozen while the service is not
            // running.
            if (!DisplayController.isServiceRunning()) return@observe
            // Five fields count as a change; other phone-status fields do not trigger a refresh.
            val changed = lastPhoneStatusState.batteryLevel != state.batteryLevel ||
                lastPhoneStatusState.isCharging != state.isCharging ||
                lastPhoneStatusState.networkType != state.networkType ||
                !StringBridge.equalsText(lastPhoneStatusState.ssid, state.ssid, false) ||
                lastPhoneStatusState.isScreenLocked != state.isScreenLocked
            // Replaced before the early return, as in the other observers.
            lastPhoneStatusState = state
            if (!changed) return@observe
            refreshAppWidget(ActionSourceDetail.DATA_CHANGED)
        }

        // 位置变化 → 距离和交通方式信息需更新
        locationCollectJob = NotificationHolder.observe { state: LocationReceiverState ->
            if (!DisplayController.isServiceRunning()) return@observe
            // Compares whole location objects, so any differing field, such as transportation,
            // triggers a refresh.
            val changed = lastLocationState.partnerLocation != state.partnerLocation ||
                lastLocationState.selfLocation != state.selfLocation
            lastLocationState = state
            if (!changed) return@observe
            refreshAppWidget(ActionSourceDetail.DATA_CHANGED)
        }

        // Forwards every permission emission without comparing or checking whether the service
        // runs.
        vipCollectJob = CallHolder.observe { state: PermissionCheckerState ->
            DisplayController.updateStatus(state.notifyStatus)
        }

        // 云配置变化 → 布局切换（系统/自定义）时刷新
        networkCollectJob = RouteHolder.observe { state: RemoteConfigState ->
            if (!DisplayController.isServiceRunning()) return@observe
            // Only a switch between system and customized layout triggers a refresh.
            val changed = lastRemoteConfigState.foregroundNotificationCustomizedLayoutEnable !=
                state.foregroundNotificationCustomizedLayoutEnable
            lastRemoteConfigState = state
            if (!changed) return@observe
            refreshAppWidget(ActionSourceDetail.DATA_CHANGED)
        }

        // 提醒地址变化 → 地址文案需更新
        alertTipsCollectJob = AppStateHolder.observe { state: AlertTipsState ->
            if (!DisplayController.isServiceRunning()) return@observe
            // Compares street text only; other alert-tips changes are ignored.
            val lastAddress = lastAlertTipsState.address?.street
            val newAddress = state.address?.street
            lastAlertTipsState = state
            // Equal streets, including both null, skip the refresh.
            if (StringBridge.equalsText(lastAddress, newAddress, false)) return@observe
            refreshAppWidget(ActionSourceDetail.DATA_CHANGED)
        }
    }

    /**
     * 将平安守护设置与绑定、会员状态同步到 [SafeWatchState]。
     */
    private fun refreshSettings() {
        // Read once so all copied fields come from the same settings object.
        val settings = UserHolder.safeWatchSettings
        // Updates SafeWatchState from the current settings; the other fields are kept.
        ThemeHolder.updateState {
            // Status fields count as enabled only when equal to 1; null settings give false, tag
            // id 0 and an empty tag name.
            it.copy(
                masterSwitchEnabled = settings?.desktopGuardStatus == 1,
                realTimeDistanceEnabled = settings?.realTimeDistanceStatus == 1,
                guardAddressTagId = settings?.desktopGuardAddressTagId ?: 0L,
                guardAddressTagName = settings?.desktopGuardAddressTagName ?: "",
                isBound = UserHolder.state.hasPartner,
                isVip = UserHolder.isEnabled
            )
        }
    }

    /**
     * Entry for actions from outside the app; it queues the action and returns rather than running
     * it.
     */
    suspend fun postExternalAction(
        actionValue: String
    ): Boolean {
        // Uses exact string matching on the three known values; blank or unknown input is logged
        // and rejected.
        val type = parseActionType(actionValue)
        if (type == null) {
            log(
                method = "triggerAction",
                message = "action:$actionValue source:external reason:unknownExternalAction"
            )
            return false
        }
        // Each call gets a new pending id, replacing any earlier pending action.
        setPendingAction(type)
        // May navigate back to the root so the queued action can be picked up on the home page.
        processActionAsync()
        // True means the action was queued, not that it was sent or succeeded.
        return true
    }

    /**
     * Stricter than the lookup in processMessage: blank text is rejected first, and only the three
     * listed values map.
     */
    private fun parseActionType(actionValue: String): ActionType? {
        // Blank input returns null before matching, so whitespace never reaches the when.
        if (StringBridge.isBlankText(actionValue)) return null
        // Matching is on the exact string, so letter case must match each value.
        return when (actionValue) {
            ActionType.RING.value -> ActionType.RING
            ActionType.VIBRATE.value -> ActionType.VIBRATE
            ActionType.VOICE_CALL.value -> ActionType.VOICE_CALL
            else -> null
        }
    }

    /**
     * 当前页面不是首页时返回首页，以便处理待执行动作。
     */
    private suspend fun processActionAsync() {
        // An empty route is treated as already home, so no navigation happens.
        val currentPage = NavigationFacade.getCurrentRoute()
        // Returns to the root only when a route is known and it is not the home page.
        if (!StringBridge.isEmptyText(currentPage) &&
            !StringBridge.equalsText(currentPage, PageType.HOME_PAGE.value, true)
        ) {
            NavigationFacade.backToRoot()
        }
    }
}
