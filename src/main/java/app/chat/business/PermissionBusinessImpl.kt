package app.chat.business

import app.renratec.bind.app.AppEntry
import app.renratec.bind.business.ibo.UserEventReportIBO
import app.renratec.bind.platform.accessibility.automation.AccessibilityEngine
import app.renratec.bind.platform.accessibility.automation.AutomationStep
import app.renratec.bind.repository.entity.UserSettingEntity
import gateway.SystemPermissionLocalGateway
import app.bridge2.BooleanConverterBridge
import app.bridge2.PermissionBridge
import app.bridge2.PowerSensor
import enums.AppLocationLevel
import enums.LocationPermissionStage
import enums.PermissionStatus
import enums.PermissionType
import enums.ReportEventType
import enums.SettingsTarget
import flow.ActionSource
import flow.ActionSourceEvent
import flow.PermissionSource
import flow.ReasonType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import model.PermissionSnapshot
import transport.mqtt.MqttSdkTransport
import app.ibo.AccountProfile
import app.bridge.ProfileFacade
import app.bridge.ActionFacade
import app.bridge.LocationInfoFacade
import app.bridge.LocationStateFacade
import app.bridge.LoginFacade
import app.bridge.ReasonFacade
import state.CallHolder
import state.UserHolder
import state.ViewStateHolder
import app.background.timer.HomeMarkerStayTimer
import app.facade.DialogFacade
import app.facade.NavigationFacade

/**
 * 权限管理实现。
 *
 * 主要职责：
 * - 汇总系统权限并生成用户可见状态
 * - 定时与前后台触发刷新
 * - 处理待授权的媒体权限请求
 */
object PermissionBusinessImpl {
    private val stateLock = Any()
    private val flagLock = Any()
    private var pendingMediaType: PermissionType? = null
    private var pendingOnGranted: (suspend () -> Unit)? = null
    private var hasPendingMediaRequest = false
    private var resumePendingFlag = false
    private var lastIgnoringBatteryOptimized: Boolean? = null
    private var lastAccessibilityEnabled: Boolean? = null
    private var foregroundObserverJob: Job? = null
    private var mqttObserverJob: Job? = null

    fun start() {
        registerForegroundObserverIfNeeded()
        registerMqttConnectionObserverIfNeeded()
        HomeMarkerStayTimer.scheduleCallback {
            refresh(PermissionSource.TIMER)
        }
        HomeMarkerStayTimer.start()
    }

    suspend fun refresh(source: PermissionSource) {
        refreshInternal(source)
    }

    suspend fun handleSnapshotUpdate(snapshot: PermissionSnapshot, source: PermissionSource) {
        val hasChanged = syncSettingsFromSnapshot(snapshot)
        // An authenticated flow always saves, even with no change, so the server receives the full
        // setting. Other sources save only when something differs from the stored settings.
        val shouldSaveUserSetting = source.isAuthenticatedFlow() || hasChanged
        if (!shouldSaveUserSetting) return
        saveUserSetting(snapshot)
    }

    suspend fun saveUserSetting(snapshot: PermissionSnapshot) {
        ProfileFacade.saveProfile(
            AccountProfile(selfSetting = buildUserSettingEntity(snapshot))
        )
    }

    private suspend fun showMediaPermissionDialog(type: PermissionType, onGranted: suspend () -> Unit) {
        val status = checkMediaPermissionStatus(type)
        DialogFacade.showConfirm(
            title = getTitleKey(status),
            message = getMessageKey(type, status),
            confirmText = getConfirmButtonKey(status),
            cancelText = getCancelButtonKey(status),
            onConfirm = { handleMediaPermissionConfirm(type, onGranted) },
            onCancel = null,
            dismissOnMask = true
        )
    }

    /**
     * GRANTED runs the action immediately. UNSUPPORTED silently drops it. Both other states show a
     * dialog first. The dialog has no cancel path for REQUESTABLE.
     */
    suspend fun guardMediaPermission(type: PermissionType, onGranted: suspend () -> Unit) {
        when (checkMediaPermissionStatus(type)) {
            PermissionStatus.GRANTED -> invokeOnGranted(onGranted)
            PermissionStatus.REQUESTABLE -> showMediaPermissionDialog(type, onGranted)
            PermissionStatus.NEEDS_SETTINGS -> showMediaPermissionDialog(type, onGranted)
            PermissionStatus.UNSUPPORTED -> return
        }
    }

    /**
     * This resumes a request parked by NEEDS_SETTINGS after the user returns from system settings.
     * The pending state is read under the lock, but the callback runs outside it. The pending
     * state is cleared only once the permission is actually granted, so an unsuccessful return
     * keeps it for the next foreground.
     */
    private suspend fun resumePendingMediaPermissionIfNeeded() {
        val (type, action) = synchronized(stateLock) {
            // All three pending fields must be present. Any one missing means there is nothing to
            // resume.
            val type = pendingMediaType ?: return
            val action = pendingOnGranted ?: return
            if (!hasPendingMediaRequest) return
            type to action
        }
        val status = checkMediaPermissionStatus(type)
        if (status != PermissionStatus.GRANTED) return
        // The request is cleared before the callback runs, so a reentrant foreground event cannot
        // run it twice.
        clearPendingMediaRequest()
        invokeOnGranted(action)
    }

    suspend fun reload(source: PermissionSource) {
        updateState(buildPermissionSnapshot())
    }

    /**
     * The order matters. Location is dispatched first. Then updateState must read the old
     * PermissionStateHolder value before overwriting it, to detect FORBIDDEN to allowed and
     * notification on transitions. The save happens last.
     */
    private suspend fun refreshInternal(source: PermissionSource) {
        val snapshot = buildPermissionSnapshot()
        dispatchPermissionState(snapshot)
        updateState(snapshot)
        handleSnapshotUpdate(snapshot, source)
    }

    suspend fun dispatchPermissionState(snapshot: PermissionSnapshot) {
        // Location is tracked only when logged in, with app level ALWAYS_ALLOW and the system
        // location switch on. Anything less clears the stored location.
        if (LoginFacade.isLoggedIn().not() ||
            snapshot.locationStatus != AppLocationLevel.ALWAYS_ALLOW.auth ||
            snapshot.systemLocationStatus.not()
        ) {
            LocationInfoFacade.stopUploader()
            return
        }
        LocationInfoFacade.startUploader()
    }

    private suspend fun updateState(snapshot: PermissionSnapshot) {
        // The previous state must be captured before updateState so that the transitions below can
        // be detected.
        val oldState = CallHolder.state
        val level = findLocationLevel(snapshot.locationStatus)
        CallHolder.updateState {
            it.copy(
                hasRefreshed = true,
                appLocationLevel = level,
                systemLocationStatus = snapshot.systemLocationStatus,
                accurateStatus = snapshot.accurateStatus,
                notifyStatus = snapshot.notificationStatus,
                sportStatus = snapshot.sportStatus,
                floatingWindowStatus = snapshot.floatingWindowStatus,
                accessibilityStatus = snapshot.accessibilityStatus,
                batteryOptimizeStatus = snapshot.batteryOptimizeStatus,
                wifiStatus = snapshot.wifiStatus,
                openStartupStatus = snapshot.openStartupStatus,
                openPowerStatus = snapshot.openPowerStatus,
                isPowerSaveMode = snapshot.isPowerSaveMode,
                taskLockStatus = snapshot.taskLockStatus,
                operatingEnvironment = snapshot.backgroundRestrictedStatus
            )
        }
        if (oldState.appLocationLevel == AppLocationLevel.FORBIDDEN &&
            level != AppLocationLevel.FORBIDDEN
        ) {
            ActionFacade.refreshDisplay(ActionSource.LOCATION_PERMISSION_ON)
        }
        // The notification-on action fires only on an off-to-on change. An on-to-off change
        // cancels the pending notification-off action. No change, in either state, returns here.
        if (oldState.notifyStatus ||
            snapshot.notificationStatus.not()
        ) {
            if (oldState.notifyStatus &&
                snapshot.notificationStatus.not()
            ) {
                ActionFacade.onSourceChanged(ActionSourceEvent.NOTIFICATION_PERMISSION_OFF)
            }
            return
        }
        ActionFacade.refreshDisplay(ActionSource.NOTIFICATION_PERMISSION_ON)
        // The account refresh is launched rather than awaited, so updateState does not block on
        // the network.
        AppEntry.scope.launch {
            ProfileFacade.loadProfileDetail()
        }
    }

    /**
     * An unknown auth value falls back to FORBIDDEN, so a stale or unexpected code never reads as
     * granted.
     */
    private fun findLocationLevel(appLocationLevel: Int): AppLocationLevel =
        AppLocationLevel.entries.firstOrNull { it.auth == appLocationLevel }
            ?: AppLocationLevel.FORBIDDEN

    private fun storePendingMediaRequest(type: PermissionType, onGranted: suspend () -> Unit) {
        synchronized(stateLock) {
            pendingMediaType = type
            pendingOnGranted = onGranted
            hasPendingMediaRequest = true
        }
    }

    private fun clearPendingMediaRequest() {
        synchronized(stateLock) {
            pendingMediaType = null
            pendingOnGranted = null
            hasPendingMediaRequest = false
        }
    }

    private suspend fun invokeOnGranted(onGranted: suspend () -> Unit) {

        onGranted()

    }

    /**
     * 注册前后台观察者。
     *
     * 行为说明：
     * - 监听应用前后台切换
     * - 在应用进入前台时触发一次权限同步
     */
    private fun registerForegroundObserverIfNeeded() {
        // The job field guards against repeated start() calls registering duplicate observers. The
        // same applies to the MQTT observer.
        if (foregroundObserverJob != null) return
        foregroundObserverJob = ViewStateHolder.observe { transition ->
            val wasBackground = transition.previousPeriod.isForeground.not()
            val isForeground = transition.currentPeriod.isForeground
            // This reacts only to a background-to-foreground transition. Foreground-to-foreground
            // and any move to background are ignored.
            if (wasBackground.not() || isForeground.not()) return@observe
            handleAppForeground()
        }
    }

    private suspend fun handleAppForeground() {
        resumePendingMediaPermissionIfNeeded()
        refresh(PermissionSource.FOREGROUND)
    }

    private fun registerMqttConnectionObserverIfNeeded() {
        if (mqttObserverJob != null) return
        // 监听 MQTT 连接状态，连接后触发权限同步
        mqttObserverJob = MqttSdkTransport.collectConnection { connected ->
            handleMqttConnected(connected)
        }
    }

    private suspend fun handleMqttConnected(isConnected: Boolean) {
        if (!isConnected) return
        refresh(PermissionSource.MQTT_CONNECTED)
    }

    private suspend fun buildPermissionSnapshot(): PermissionSnapshot {
        val level = PermissionBridge.getLocationPermissionStage()
        val permissionEntity = SystemPermissionLocalGateway.getSystemPermission()
        return PermissionSnapshot(
            locationStatus = toPrivacyStatus(level),
            systemLocationStatus = PermissionBridge.isLocationEnabled(),
            accurateStatus = isLocationFullyGranted(level),
            notificationStatus = PermissionBridge.isNotificationEnabled(),
            sportStatus = PermissionBridge.isActivityRecognitionPermissionGranted(),
            floatingWindowStatus = PermissionBridge.canDrawOverlays(),
            accessibilityStatus = PermissionBridge.isAccessibilityEnabled(),
            batteryOptimizeStatus = PermissionBridge.isIgnoringBatteryOptimizations(),
            wifiStatus = permissionEntity?.wifiStatus == true,
            openStartupStatus = permissionEntity?.isClickOpenStartup == true,
            openPowerStatus = permissionEntity?.isClickOpenPower == true,
            isPowerSaveMode = PowerSensor.isPowerSaveMode(),
            taskLockStatus = permissionEntity?.isClickTaskLock == true,
            backgroundRestrictedStatus = BooleanConverterBridge.isNonZero(
                PermissionBridge.getStorageType()
            )
        )
    }

    /**
     * Both foreground stages map to ALLOW_WHILE_USING. Only a background grant gives ALWAYS_ALLOW.
     * Precision is tracked separately by isLocationFullyGranted.
     */
    private fun toPrivacyStatus(locationStage: LocationPermissionStage): Int = when (locationStage) {
        LocationPermissionStage.NONE -> AppLocationLevel.FORBIDDEN.auth
        LocationPermissionStage.FOREGROUND_PARTIAL -> AppLocationLevel.ALLOW_WHILE_USING.auth
        LocationPermissionStage.FOREGROUND_COMPLETE -> AppLocationLevel.ALLOW_WHILE_USING.auth
        LocationPermissionStage.BACKGROUND_COMPLETE -> AppLocationLevel.ALWAYS_ALLOW.auth
    }

    /**
     * A partial foreground grant, NONE, or FOREGROUND_PARTIAL, is not full access. Only
     * FOREGROUND_COMPLETE and BACKGROUND_COMPLETE are.
     */
    private fun isLocationFullyGranted(locationStage: LocationPermissionStage): Boolean =
        locationStage == LocationPermissionStage.FOREGROUND_COMPLETE ||
            locationStage == LocationPermissionStage.BACKGROUND_COMPLETE

    private fun buildUserSettingEntity(snapshot: PermissionSnapshot): UserSettingEntity =
        UserSettingEntity(
            accurateStatus = BooleanConverterBridge.boolToInt(snapshot.accurateStatus),
            appLocationLevel = snapshot.locationStatus,
            batteryOptimizeStatus = BooleanConverterBridge.boolToInt(snapshot.batteryOptimizeStatus),
            floatingWindowStatus = BooleanConverterBridge.boolToInt(snapshot.floatingWindowStatus),
            accessibilityStatus = BooleanConverterBridge.boolToInt(snapshot.accessibilityStatus),
            isPowerSaveMode = BooleanConverterBridge.boolToInt(snapshot.isPowerSaveMode),
            notifyStatus = BooleanConverterBridge.boolToInt(snapshot.notificationStatus),
            openPowerStatus = BooleanConverterBridge.boolToInt(snapshot.openPowerStatus),
            openStartupStatus = BooleanConverterBridge.boolToInt(snapshot.openStartupStatus),
            sportStatus = BooleanConverterBridge.boolToInt(snapshot.sportStatus),
            systemLocationStatus = BooleanConverterBridge.boolToInt(snapshot.systemLocationStatus),
            taskLockStatus = BooleanConverterBridge.boolToInt(snapshot.taskLockStatus),
            wifiStatus = BooleanConverterBridge.boolToInt(snapshot.wifiStatus),
            backgroundRestrictedStatus = BooleanConverterBridge.boolToInt(snapshot.backgroundRestrictedStatus),
            operatingEnvironment = BooleanConverterBridge.boolToInt(snapshot.backgroundRestrictedStatus),
        )

    /**
     * This compares the freshly read snapshot with the stored privacy settings. A missing settings
     * object is replaced by an empty entity, so any null field counts as changed and forces a
     * save. It returns whether anything differs. It also schedules a location check when location
     * access is newly gained.
     */
    private fun syncSettingsFromSnapshot(snapshot: PermissionSnapshot): Boolean {
        val settings = UserHolder.selfSetting ?: UserSettingEntity()
        var hasChanged = false
        var shouldTriggerPermissionCheck = false

        if (settings.appLocationLevel.isDifferentFrom(snapshot.locationStatus)) {
            hasChanged = true
            // This is set by assignment, not OR, because this is the first check that can raise
            // the flag. Only a FORBIDDEN to ALWAYS_ALLOW jump counts. FORBIDDEN to
            // ALLOW_WHILE_USING does not.
            shouldTriggerPermissionCheck =
                settings.appLocationLevel.isLocationUpgraded(snapshot.locationStatus)
        }
        if (settings.systemLocationStatus.isValueChanged(snapshot.systemLocationStatus)) {
            hasChanged = true
            shouldTriggerPermissionCheck =
                shouldTriggerPermissionCheck ||
                    settings.systemLocationStatus.isNewlyAllowed(snapshot.systemLocationStatus)
        }
        if (settings.accurateStatus.isValueChanged(snapshot.accurateStatus)) {
            hasChanged = true
            shouldTriggerPermissionCheck =
                shouldTriggerPermissionCheck ||
                    settings.accurateStatus.isNewlyAllowed(snapshot.accurateStatus)
        }
        if (settings.sportStatus.isValueChanged(snapshot.sportStatus)) {
            hasChanged = true
        }
        if (settings.wifiStatus.isValueChanged(snapshot.wifiStatus)) {
            hasChanged = true
        }
        if (settings.notifyStatus.isValueChanged(snapshot.notificationStatus)) {
            hasChanged = true
        }
        if (settings.floatingWindowStatus.isValueChanged(snapshot.floatingWindowStatus)) {
            hasChanged = true
        }
        if (settings.accessibilityStatus.isValueChanged(snapshot.accessibilityStatus)) {
            hasChanged = true
        }
        // This runs on every refresh, not just on change, so the in-memory accessibility flag
        // stays current even when the stored value already matches.
        reportAccessibilityStateChangeIfNeeded(
            oldValue = settings.accessibilityStatus,
            newValue = snapshot.accessibilityStatus
        )
        if (settings.openStartupStatus.isValueChanged(snapshot.openStartupStatus)) {
            hasChanged = true
        }
        if (settings.openPowerStatus.isValueChanged(snapshot.openPowerStatus)) {
            hasChanged = true
        }
        if (settings.isPowerSaveMode.isValueChanged(snapshot.isPowerSaveMode)) {
            reportPowerSaveModeChangeIfNeeded(
                oldValue = settings.isPowerSaveMode,
                newValue = snapshot.isPowerSaveMode
            )
            hasChanged = true
        }
        if (settings.batteryOptimizeStatus.isValueChanged(snapshot.batteryOptimizeStatus)) {
            reportIgnoringBatteryOptimizedChangeIfNeeded(
                oldValue = settings.batteryOptimizeStatus,
                newValue = snapshot.batteryOptimizeStatus
            )
            hasChanged = true
        } else {
            lastIgnoringBatteryOptimized = snapshot.batteryOptimizeStatus
        }
        if (settings.taskLockStatus.isValueChanged(snapshot.taskLockStatus)) {
            hasChanged = true
        }
        if (settings.backgroundRestrictedStatus.isValueChanged(snapshot.backgroundRestrictedStatus)) {
            hasChanged = true
        }
        if (shouldTriggerPermissionCheck) {
            AppEntry.scope.launch {
                // 涉及定位权限状态变化时执行检查
                ReasonFacade.submitReason(ReasonType.LOCATION_PERMISSION_CHECK)
            }
        }
        return hasChanged
    }

    private fun PermissionSource.isAuthenticatedFlow(): Boolean =
        this == PermissionSource.AUTHENTICATED_FLOW

    /**
     * A null stored value always counts as different, so first-time data is saved.
     */
    private fun Int?.isDifferentFrom(newValue: Int): Boolean =
        this == null || this != newValue

    private fun Int?.isLocationUpgraded(newValue: Int): Boolean =
        this != null && this == AppLocationLevel.FORBIDDEN.auth &&
            newValue == AppLocationLevel.ALWAYS_ALLOW.auth

    /**
     * This is true only for a known 0 becoming true. A null stored value never triggers the
     * location check.
     */
    private fun Int?.isNewlyAllowed(newValue: Boolean): Boolean =
        this != null && this == 0 && newValue

    /**
     * A null stored value always counts as changed.
     */
    private fun Int?.isValueChanged(newValue: Boolean): Boolean =
        this == null || this != BooleanConverterBridge.boolToInt(newValue)

    private fun reportPowerSaveModeChangeIfNeeded(oldValue: Int?, newValue: Boolean) {
        // A first-ever value, with a null stored value, is not reported as a power-save change.
        if (oldValue == null) return
        if (oldValue == BooleanConverterBridge.boolToInt(newValue)) return
        val eventType = if (newValue) {
            ReportEventType.POWER_SAVE_MODE_ON.key
        } else {
            ReportEventType.POWER_SAVE_MODE_OFF.key
        }
        AppEntry.scope.launch {
            UserEventBusinessImpl.report(
                UserEventReportIBO(
                    event = eventType,
                    startTime = LocationStateFacade.getNetworkTime().timestamp
                )
            )
        }
    }

    /**
     * Only real flips are reported: a null old value or a match with the new value just records
     * the state. If the stored setting keeps its old value, later refreshes still see a change, so
     * the duplicate check on the next line stops the same event going out on every refresh.
     */
    private fun reportIgnoringBatteryOptimizedChangeIfNeeded(oldValue: Int?, newValue: Boolean) {
        if (oldValue == null || oldValue == BooleanConverterBridge.boolToInt(newValue)) {
            lastIgnoringBatteryOptimized = newValue
            return
        }
        // This suppresses repeats of one flip. The else branch in syncSettingsFromSnapshot resets
        // this to the current value whenever no change is seen, so a later real flip is reported
        // again.
        if (lastIgnoringBatteryOptimized == newValue) return
        lastIgnoringBatteryOptimized = newValue
        AppEntry.scope.launch {
            UserEventBusinessImpl.report(
                UserEventReportIBO(
                    event = ReportEventType.IGNORING_BATTERY_OPTIMIZED.key,
                    startTime = LocationStateFacade.getNetworkTime().timestamp,
                    remark = BooleanConverterBridge.boolToString(newValue)
                )
            )
        }
    }

    /**
     * Only an on-to-off transition is reported. The enable event is sent from
     * onAccessibilityServiceConnected instead. A true value just records the state.
     */
    private fun reportAccessibilityStateChangeIfNeeded(oldValue: Int?, newValue: Boolean) {
        // The stored Int setting may be null. How null converts is decided by
        // BooleanConverterBridge.
        val isOldOn = BooleanConverterBridge.isNonZero(oldValue)
        if (newValue) {
            lastAccessibilityEnabled = newValue
            return
        }
        // This suppresses a second disable report while the service stays off. It relies on
        // lastAccessibilityEnabled having been set to false by an earlier call.
        if (lastAccessibilityEnabled == newValue) return
        val isKnownOn = lastAccessibilityEnabled == true
        // The service counts as previously on if either the in-memory flag or the stored setting
        // says so. If neither does, e.g. stored 0 and a fresh process, nothing is reported.
        if (isKnownOn.not() && isOldOn.not()) {
            lastAccessibilityEnabled = newValue
            return
        }
        lastAccessibilityEnabled = newValue
        AppEntry.scope.launch {
            UserEventBusinessImpl.report(
                UserEventReportIBO(
                    event = ReportEventType.ACCESSIBILITY_SERVICE_DISABLE.key,
                    startTime = LocationStateFacade.getNetworkTime().timestamp
                )
            )
        }
    }

    /**
     * 无障碍服务连接回调。
     *
     * 行为说明：
     * - 记录服务开启状态并上报开启事件
     * - 如有待返回标记，立即返回本应用
     */
    fun onAccessibilityServiceConnected() {
        lastAccessibilityEnabled = true
        // The flag is consumed exactly once under flagLock, so only one connect event returns to
        // the app for each markResumePending.
        val shouldReturn = consumeResumePendingFlag()
        AppEntry.scope.launch {
            UserEventBusinessImpl.report(
                UserEventReportIBO(
                    event = ReportEventType.ACCESSIBILITY_SERVICE_ENABLE.key,
                    startTime = LocationStateFacade.getNetworkTime().timestamp
                )
            )
            // Returning to the app happens after the enable report in the same coroutine, and only
            // when a return was requested.
            if (shouldReturn) {
                // 通过无障碍返回本应用
                val automationSteps = listOf(AutomationStep.BackToSelf())
                AccessibilityEngine.executeScript(
                    automationSteps,
                    AppEntry.getInstance()
                )
            }
        }
    }

    /**
     * This arms a one-shot flag that the next accessibility-service connection consumes.
     */
    fun markResumePending() {
        synchronized(flagLock) {
            resumePendingFlag = true
        }
    }

    private fun consumeResumePendingFlag(): Boolean {
        synchronized(flagLock) {
            return if (resumePendingFlag) {
                resumePendingFlag = false
                true
            } else {
                false
            }
        }
    }

    private suspend fun checkMediaPermissionStatus(type: PermissionType): PermissionStatus =
        when (type) {
            PermissionType.PHOTO_LIBRARY -> PermissionBridge.getMediaPermissionStatus()
            PermissionType.MICROPHONE -> PermissionBridge.getMicrophonePermissionStatus()
            PermissionType.CAMERA -> PermissionBridge.getCameraPermissionStatus()
        }

    /**
     * 获取展示标题文案 key。
     *
     * 入参：权限状态
     * 返回值：标题文案 key
     */
    private fun getTitleKey(status: PermissionStatus): String =
        when (status) {
            // GRANTED and UNSUPPORTED share the pre-prompt texts because the when must be
            // exhaustive, even though guardMediaPermission never shows a dialog for those states.
            PermissionStatus.GRANTED,
            PermissionStatus.REQUESTABLE,
            PermissionStatus.UNSUPPORTED -> KEY_PRE_PROMPT_TITLE

            PermissionStatus.NEEDS_SETTINGS -> KEY_REPERMISSION_TITLE
        }

    /**
     * 获取展示内容文案 key。
     *
     * 入参：权限类型 + 权限状态
     * 返回值：内容文案 key
     */
    private fun getMessageKey(
        type: PermissionType,
        status: PermissionStatus
    ): String =
        when (status) {
            PermissionStatus.GRANTED,
            PermissionStatus.REQUESTABLE,
            PermissionStatus.UNSUPPORTED -> when (type) {
                PermissionType.PHOTO_LIBRARY -> KEY_PRE_PROMPT_PHOTOS
                PermissionType.MICROPHONE -> KEY_PRE_PROMPT_MICROPHONE
                PermissionType.CAMERA -> KEY_PRE_PROMPT_CAMERA
            }

            PermissionStatus.NEEDS_SETTINGS -> when (type) {
                PermissionType.PHOTO_LIBRARY -> KEY_REPERMISSION_PHOTOS
                PermissionType.MICROPHONE -> KEY_REPERMISSION_MICROPHONE
                PermissionType.CAMERA -> KEY_REPERMISSION_CAMERA
            }
        }

    /**
     * 获取取消按钮文案 key。
     *
     * 入参：权限状态
     * 返回值：取消按钮文案 key（可选）
     */
    private fun getCancelButtonKey(status: PermissionStatus): String? =
        when (status) {
            PermissionStatus.GRANTED,
            PermissionStatus.REQUESTABLE,
            PermissionStatus.UNSUPPORTED -> null

            PermissionStatus.NEEDS_SETTINGS -> KEY_BUTTON_CANCEL
        }

    /**
     * 获取确认按钮文案 key。
     *
     * 入参：权限状态
     * 返回值：确认按钮文案 key
     */
    private fun getConfirmButtonKey(status: PermissionStatus): String =
        when (status) {
            PermissionStatus.GRANTED,
            PermissionStatus.REQUESTABLE,
            PermissionStatus.UNSUPPORTED -> KEY_BUTTON_CONTINUE

            PermissionStatus.NEEDS_SETTINGS -> KEY_BUTTON_GO_TO_SETTINGS
        }

    /**
     * 处理媒体权限弹窗确认。
     *
     * 入参：权限类型 + 授权成功回调
     * 返回值：无
     */
    private suspend fun handleMediaPermissionConfirm(
        type: PermissionType,
        onGranted: suspend () -> Unit
    ) {
        // The status is re-read on confirm because it may have changed while the dialog was shown.
        when (checkMediaPermissionStatus(type)) {
            PermissionStatus.GRANTED -> invokeOnGranted(onGranted)
            PermissionStatus.REQUESTABLE -> {
                // A denied prompt does nothing further and stores no pending request.
                if (requestMediaPermissionPrompt(type)) {
                    clearPendingMediaRequest()
                    invokeOnGranted(onGranted)
                }
            }
            PermissionStatus.NEEDS_SETTINGS -> {
                // The action is parked so that handleAppForeground can run it after the user
                // grants access in settings.
                storePendingMediaRequest(type, onGranted)
                NavigationFacade.openSettings(SettingsTarget.APPLICATION_INFO)
            }
            PermissionStatus.UNSUPPORTED -> return
        }
    }

    /**
     * 请求媒体权限并返回结果。
     *
     * 入参：权限类型
     * 返回值：是否授权成功
     */
    private suspend fun requestMediaPermissionPrompt(type: PermissionType): Boolean =
        when (type) {
            PermissionType.PHOTO_LIBRARY -> PermissionBridge.requestPhotoLibrary()
            PermissionType.MICROPHONE -> PermissionBridge.requestMicrophonePermission()
            PermissionType.CAMERA -> PermissionBridge.requestCameraPermission()
        }

    private const val KEY_PRE_PROMPT_TITLE = "PermissionGuide_PrePrompt_Title"
    private const val KEY_REPERMISSION_TITLE = "PermissionGuide_Repermission_Title"
    private const val KEY_PRE_PROMPT_PHOTOS = "PermissionGuide_PrePrompt_Photos"
    private const val KEY_PRE_PROMPT_MICROPHONE = "PermissionGuide_PrePrompt_Microphone"
    private const val KEY_PRE_PROMPT_CAMERA = "PermissionGuide_PrePrompt_Camera"
    private const val KEY_REPERMISSION_PHOTOS = "PermissionGuide_Repermission_Photos"
    private const val KEY_REPERMISSION_MICROPHONE = "PermissionGuide_Repermission_Microphone"
    private const val KEY_REPERMISSION_CAMERA = "PermissionGuide_Repermission_Camera"
    private const val KEY_BUTTON_CANCEL = "global_button_cancel"
    private const val KEY_BUTTON_CONTINUE = "global_button_continue"
    private const val KEY_BUTTON_GO_TO_SETTINGS = "global_button_goToSettings"

}
