/*
 * Keeps one cached PhoneStatus covering screen lock, battery level, charging, power-save mode and
 * network, and turns changes in it into MobileReportRequest uploads through MobileReportGateway.
 * Inputs arrive from listener callbacks and from StatusQueryRegistry results. Each input goes
 * through a small supplier object, run by ActionBridge.runSynchronized with statusLock, that
 * rewrites latestStatus and returns a PhoneStatusChangeDecision; reportStatusChange then checks
 * the enabled flag, the changed flag and the reason's ReportType. Battery, charging and network
 * reports are emitted on EventFacade and come back through the subscriptions that
 * reportMobileStatuses sets up, while screen and full reports call reportInternal directly. Full
 * reports made while MQTT is disconnected are parked in pendingReason and replayed by the
 * connection callback registered in init.
 */
package business

import android.app.KeyguardManager
import gateway.MobileReportGateway
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.request.MobileReportRequest
import app.bridge2.ActionBridge
import app.bridge2.DebugReportBridge
import app.bridge2.JsonBridge
import app.bridge2.NetworkStateBridge
import app.bridge2.PowerSensor
import enums.EventType
import enums.NetworkType
import enums.Receiver
import app.facade.EventFacade
import flow.ReasonType
import flow.ReportType
import flow.StatusSource
import flow.TriggerType
import kotlinx.coroutines.launch
import listener.ListenerTarget
import listener.ListenerType
import app.bridge.LocationStateFacade
import logging.Logger
import app.chat.obo.PhoneStatus
import app.chat.obo.PhoneStatusChangeDecision
import app.status.query.StatusQueryRegistry
import transport.mqtt.MqttSdkTransport
import query.ScreenQuery
import app.sensor.FlowFacade
import app.sensor.ListenerFacade
import app.sensor.ListenerTypeFacade
import app.sensor.SessionFacade
import status.LockSignal
import status.StatusType
import model.NetworkSnapshot as WifiInfo

/**
 * 手机状态上报业务实现。
 * 统一管理屏幕、电量、充电、网络等手机状态的判定与上报。
 */
object PhoneStatusUploaderBusinessImpl {
    /** 日志TAG，用于标识状态上报相关日志 */
    private const val reportTag = "PhoneStatusUploaderBusiness.report"

    /**
     * Prefix for the single debug line that logStatusChange writes for screen results carrying
     * LockSignal.PROTECTED_DATA.
     */
    private const val secondaryScreenTag = "PhoneStatusUploaderBusiness.secondaryScreen"

    /** 需要在异步队列中处理的手机状态类型集合 */
    private val mobileStatusTypes = listOf(
        EventType.MOBILE_STATUS_BATTERY,
        EventType.MOBILE_STATUS_CHARGING,
        EventType.MOBILE_STATUS_NETWORK
    )

    /** 业务监听器需要启动的状态类型集合 */
    private val monitoredTypes = listOf(
        StatusType.SCREEN_UNLOCK_STATUS,
        StatusType.BATTERY_LEVEL_STATUS,
        StatusType.CHARGING_STATUS,
        StatusType.POWER_SAVE_MODE_STATUS,
        StatusType.NETWORK_WIFI_SWITCH_STATUS
    )

    /** 需要注册状态监听器的触发类型 */
    private val triggerTypes = listOf(
        TriggerType.SCREEN_UNLOCK_STATUS,
        TriggerType.BATTERY_LEVEL_STATUS,
        TriggerType.CHARGING_STATUS,
        TriggerType.NETWORK_STATUS
    )

    /** 状态更新锁，保证状态变更为原子操作 */
    private val statusLock = Any()

    /** 业务开关锁，保证start只执行一次 */
    private val enabledLock = Any()

    /**
     * Shared cache of the last known status; in this file it is read and written only by the
     * supplier and action objects below, each passed to ActionBridge.runSynchronized with
     * statusLock. A null field means the value is unknown, so isValueChanged treats the first
     * non-null reading as a change.
     */
    var latestStatus: PhoneStatus = createDefaultStatus()

    /**
     * Holds at most one deferred full-report reason: a later store replaces an earlier one, and
     * TakePendingSupplier reads it and clears it in one step.
     */
    private var pendingReason: ReasonType? = null

    /**
     * Starts false, so reportStatusChange drops every incremental report until start has run;
     * ToggleFlagSupplier is the only code here that sets it, and nothing here sets it back to
     * false.
     */
    private var autoReportEnabled = false

    /**
     * 初始化入口，注册网络连接状态回调，网络恢复后补报挂起的上报。
     */
    init {
        // The callback receives a connection boolean; on each true value it replays the parked
        // full report, if one exists. A false value does nothing.
        MqttSdkTransport.collectConnection { connected ->
            if (connected) {
                reportPendingReason()
            }
        }
    }

    /**
     * 统一处理状态变更并根据策略决定是否上报。
     */
    suspend fun reportStatusChange(
        source: StatusSource,
        reason: ReasonType,
        status: PhoneStatus,
        autoReport: Boolean
    ) {
        // Reads autoReportEnabled through IsFlagSetSupplier under enabledLock, the same lock start
        // uses to flip the flag.
        val enabled = ActionBridge.runSynchronized(enabledLock, IsFlagSetSupplier)
        val shouldSkip = enabled.not()
        if (shouldSkip) {
            return
        }
        // Callers pass the decision's isValueChanged here, so a reading equal to the cached value
        // still updates latestStatus but sends nothing.
        if (autoReport.not()) {
            return
        }
        // POWER_SAVE_MODE_CHANGED maps to null and ends here, so power-save changes never produce
        // an incremental report.
        val reportType = toReportType(reason)
        if (reportType == null) {
            return
        }
        // shouldReport rejects only FULL, so reasons such as APP_START or LOGIN_SUCCESS cannot go
        // out through this path; they need reportFull or reportWithType.
        val canReport = shouldReport(reportType)
        if (canReport.not()) {
            return
        }
        // Incremental reports always pass force as false.
        reportByType(reportType, reason, false)
    }

    /**
     * 根据上报类型与原因触发上报。
     */
    suspend fun reportWithType(reportType: ReportType, reason: ReasonType, force: Boolean) {
        // Public entry that skips the enabled flag and shouldReport checks that reportStatusChange
        // applies.
        reportInternal(reportType, reason, force)
    }

    /**
     * 为每种手机状态事件启动上报订阅。
     */
    fun reportMobileStatuses() {
        // Launches one coroutine on AppEntry.scope per event type in mobileStatusTypes, each
        // subscribing a DebounceResultHandler. start calls this only when ToggleFlagSupplier
        // returns true, which happens on its first call only.
        mobileStatusTypes.forEach { type ->
            AppEntry.scope.launch {
                reportWithTypeTimed(type)
            }
        }
    }

    /**
     * WIFI 连接时补齐SSID与BSSID。
     */
    suspend fun fillMissingWifiInfoBeforeReport(currentStatus: PhoneStatus): PhoneStatus {
        // Returns the input unchanged unless the network is Wi-Fi and the SSID is null or empty.
        // Example: networkType is the Wi-Fi code, ssid is "", and the refresh returns ssid "x", so
        // both the result and latestStatus get "x" and its bssid.
        var updatedStatus = currentStatus
        // A null networkType never equals the Wi-Fi code, so statuses with an unknown network skip
        // the refresh.
        val shouldSkip = currentStatus.networkType != NetworkType.NETWORK_WIFI.code
        if (shouldSkip.not()) {
            val ssidText = currentStatus.ssid
            val hasSsid = ssidText.isNullOrEmpty().not()
            if (hasSsid.not()) {
                // Any exception from the refresh is swallowed, and the caller then reports the
                // status with its SSID still missing.
                runCatching {
                    val wifiInfo = NetworkStateBridge.refreshNetworkAsync()
                    val wifiSsidCandidate = wifiInfo.ssid
                    // An empty refreshed SSID is discarded, so the returned status and the cache
                    // keep their old ssid and bssid.
                    val hasCandidate = wifiSsidCandidate.isNullOrEmpty().not()
                    if (hasCandidate) {
                        val filledStatus = updatedStatus.copy(
                            ssid = wifiSsidCandidate,
                            bssid = wifiInfo.bssid
                        )
                        // Also writes the filled SSID and BSSID into latestStatus, so later
                        // incremental reports read them from the cache without refreshing again.
                        ActionBridge.runSynchronized(statusLock, WifiStateResetAction(wifiInfo))
                        updatedStatus = filledStatus
                    }
                }
            }
        }
        return updatedStatus
    }

    /**
     * 返回当前缓存的手机状态。
     */
    fun getCurrentStatus(): PhoneStatus {
        // Returns the object currently held in latestStatus, read through CurrentStateSupplier
        // under statusLock.
        return ActionBridge.runSynchronized(statusLock, CurrentStateSupplier)
    }

    /**
     * Updates the battery field under statusLock, then reports only if the decision asks for
     * dispatch and the level actually changed. Example: cache 80, input 80, so the decision
     * carries no change and nothing is sent.
     */
    suspend fun reportBatteryLevel(
        source: StatusSource,
        timestampMs: Long,
        batteryLevel: Int?
    ) {
        val decision = ActionBridge.runSynchronized(
            statusLock,
            BatteryLevelUpdateSupplier(batteryLevel, source, timestampMs)
        )
        if (decision.shouldDispatch.not()) {
            return
        }
        reportStatusChange(
            source,
            ReasonType.BATTERY_CHANGED,
            decision.status,
            decision.isValueChanged
        )
    }

    /**
     * Same flow as reportBatteryLevel, but for the charging flag through BooleanUpdateSupplier.
     */
    suspend fun reportChargingChanged(
        source: StatusSource,
        timestampMs: Long,
        isCharging: Boolean?
    ) {
        val decision = ActionBridge.runSynchronized(
            statusLock,
            BooleanUpdateSupplier(isCharging, source, timestampMs)
        )
        if (decision.shouldDispatch.not()) {
            return
        }
        reportStatusChange(
            source,
            ReasonType.CHARGING_CHANGED,
            decision.status,
            decision.isValueChanged
        )
    }

    /**
     * Routes one checker result to the matching update method by its StatusType, always tagging
     * the source as STATUS_CHECKER.
     */
    suspend fun handleStatusResult(result: ScreenQuery) {
        when (result.type) {
            StatusType.SCREEN_UNLOCK_STATUS -> {
                val lockSignal = result.lockSignal
                // A PROTECTED_DATA signal is only logged; neither latestStatus nor any report is
                // touched for that result.
                val isProtectedData = lockSignal == LockSignal.PROTECTED_DATA
                if (isProtectedData) {
                    logStatusChange(
                        StatusSource.STATUS_CHECKER,
                        result.lockSignal,
                        result.timestampMs,
                        result.isScreenLocked
                    )
                    return
                }
                reportScreenChanged(
                    StatusSource.STATUS_CHECKER,
                    result.timestampMs,
                    result.isScreenLocked
                )
            }

            StatusType.BATTERY_LEVEL_STATUS -> {
                reportBatteryLevel(
                    StatusSource.STATUS_CHECKER,
                    result.timestampMs,
                    result.batteryLevel
                )
            }

            StatusType.CHARGING_STATUS -> {
                reportChargingChanged(
                    StatusSource.STATUS_CHECKER,
                    result.timestampMs,
                    result.isCharging
                )
            }

            // Passes autoReport as false, so only the cached isPowerSaveMode changes;
            // reportStatusChange returns before anything is sent.
            StatusType.POWER_SAVE_MODE_STATUS -> {
                reportWithTransform(
                    StatusSource.STATUS_CHECKER,
                    ReasonType.POWER_SAVE_MODE_CHANGED,
                    PowerSaveModeTransform(result),
                    false
                )
            }

            // The NetworkType enum is turned into its int code here, because the cache and
            // DeviceStateSupplier compare int codes.
            StatusType.NETWORK_WIFI_SWITCH_STATUS -> {
                reportNetworkChanged(
                    StatusSource.STATUS_CHECKER,
                    result.timestampMs,
                    result.networkType?.code,
                    result.isWifiEnabled,
                    result.ssid,
                    result.bssid
                )
            }
            else -> {  }
        }
    }

    /**
     * Updates the network fields under statusLock through DeviceStateSupplier, then hands
     * NETWORK_CHANGED to reportStatusChange when the decision asks for dispatch.
     */
    suspend fun reportNetworkChanged(
        source: StatusSource,
        timestampMs: Long,
        networkType: Int?,
        isWifiEnabled: Boolean?,
        ssid: String?,
        bssid: String?
    ) {
        val decision = ActionBridge.runSynchronized(
            statusLock,
            DeviceStateSupplier(
                networkType,
                ssid,
                source,
                timestampMs,
                isWifiEnabled,
                bssid
            )
        )
        if (decision.shouldDispatch.not()) {
            return
        }
        reportStatusChange(
            source,
            ReasonType.NETWORK_CHANGED,
            decision.status,
            decision.isValueChanged
        )
    }

    /**
     * Updates the screen-lock field through FlagUpdateSupplier, then hands SCREEN_CHANGED to
     * reportStatusChange when the decision asks for dispatch.
     */
    suspend fun reportScreenChanged(
        source: StatusSource,
        timestampMs: Long,
        isScreenLocked: Boolean?
    ) {
        val decision = ActionBridge.runSynchronized(
            statusLock,
            FlagUpdateSupplier(isScreenLocked, source, timestampMs)
        )
        if (decision.shouldDispatch.not()) {
            return
        }
        reportStatusChange(
            source,
            ReasonType.SCREEN_CHANGED,
            decision.status,
            decision.isValueChanged
        )
    }

    /** 判断值是否发生变化。 */
    fun <T> isValueChanged(oldValue: T?, newValue: T?, isUpdated: Boolean): Boolean {
        // A reading that was not obtained never counts as a change, whatever the values are.
        val shouldReturnFalse = isUpdated.not()
        if (shouldReturnFalse) {
            return false
        }
        val hasOldValue = oldValue != null
        val hasNewValue = newValue != null
        val isValueDifferent = oldValue != newValue
        // Any difference from a known old value counts, including a change to null. Example: old
        // 80 with new null and isUpdated true gives true.
        val shouldReturnTrue = (hasOldValue && isValueDifferent)
        // A first reading counts as a change: old null and new 50 gives true, while old null and
        // new null gives false.
        val shouldReturnNewValueTrue = (hasOldValue.not() && hasNewValue)
        return shouldReturnTrue || shouldReturnNewValueTrue
    }

    /** 判断网络类型与Wi-Fi信息是否变化。 */
    fun isNetworkChanged(
        oldNetworkType: Int?,
        newNetworkType: Int?,
        oldSsid: String?,
        newSsid: String?,
        isUpdated: Boolean
    ): Boolean {
        // A network reading that was not obtained is never a change.
        val shouldReturnFalse = isUpdated.not()
        if (shouldReturnFalse) {
            return false
        }
        val hadNetworkType = oldNetworkType != null
        val needsNetworkType = newNetworkType != null
        val networkTypeDifferent = oldNetworkType != newNetworkType
        val wifiCode = NetworkType.NETWORK_WIFI.code
        // Wi-Fi staying Wi-Fi while the SSID goes from known to empty is treated as unchanged, so
        // a missing SSID read does not count as a network switch.
        val wifiShouldUpstreamDowngrade =
            (oldNetworkType == wifiCode && newNetworkType == wifiCode && oldSsid.isNullOrEmpty()
                .not() && newSsid.isNullOrEmpty())
        if (wifiShouldUpstreamDowngrade) {
            return false
        }
        val shouldReturnNetworkTypeChanged = hadNetworkType && networkTypeDifferent
        // An SSID change alone counts even when the type is the same. Example: Wi-Fi "a" to Wi-Fi
        // "b" gives true.
        val shouldReturnSsidChanged = hadNetworkType && (oldSsid != newSsid)
        val shouldNeedReturnTrue = shouldReturnNetworkTypeChanged || shouldReturnSsidChanged
        // Going from an unknown type to any known type counts as a change; unknown to unknown does
        // not.
        val shouldReturnFirstNetworkTrue = hadNetworkType.not() && needsNetworkType
        return shouldNeedReturnTrue || shouldReturnFirstNetworkTrue
    }

    /** 记录屏幕状态日志。 */
    fun logStatusChange(
        source: StatusSource,
        mode: LockSignal,
        timestampMs: Long,
        isScreenLocked: Boolean?
    ) {
        // Writes the source, lock signal, timestamp and lock flag on one debug line under
        // secondaryScreenTag.
        Logger.getInstance().d("$secondaryScreenTag source:$source mode:$mode timestampMs:$timestampMs isScreenLocked:$isScreenLocked")
    }

    fun onStarted() {
    }

    /** 查询系统锁屏状态，无法获取 KeyguardManager 时视为未锁屏。 */
    fun isKeyguardLocked(): Boolean {
        // "keyguard" is the Android KEYGUARD_SERVICE name; the safe cast yields null when the
        // service is missing or of another type, and the method then returns false.
        val systemService = AppEntry.getInstance().getSystemService("keyguard")
        val manager = systemService as? KeyguardManager
        return manager?.isKeyguardLocked ?: false
    }

    /**
     * Used only by reportStatusChange; it rejects FULL and accepts every other report type.
     */
    fun shouldReport(reportType: ReportType): Boolean {
        return reportType != ReportType.FULL
    }

    fun start() {
        // ToggleFlagSupplier returns true only on the first call, so later start calls return here
        // and never register subscriptions or listeners twice.
        val switchEnabled = ActionBridge.runSynchronized(enabledLock, ToggleFlagSupplier)
        val shouldSkipStart = switchEnabled.not()
        if (shouldSkipStart) {
            return
        }
        reportMobileStatuses()
        onStarted()
        startBusinessListeners()
        registerStatusListeners()
    }

    /** 启动业务监听列表。 */
    private fun startBusinessListeners() {
        // All monitored types share one StartCheckerCoroutine callback, which forwards each result
        // to handleStatusResult.
        val businessTypes = monitoredTypes
        val isEmptyList = businessTypes.isEmpty()
        if (isEmptyList) {
            return
        }
        StatusQueryRegistry.registerCallback(businessTypes, StartCheckerCoroutine())
    }

    /** 注册触发监听器，收到回调后上报对应状态。 */
    private fun registerStatusListeners() {
        // triggerTypes is a fixed list holding all four triggers, so all four listeners below are
        // attached; every callback tags its source as BROADCAST_RECEIVER.
        val triggers = triggerTypes
        val shouldAttachScreenListener = triggers.contains(TriggerType.SCREEN_UNLOCK_STATUS)
        if (shouldAttachScreenListener) {
            // Events with a null timestampMs are dropped through return@addListener before
            // reaching reportScreenChanged.
            ListenerTypeFacade.addListener(ListenerType.SCREEN_LOCK_STATUS) { status ->
                reportScreenChanged(StatusSource.BROADCAST_RECEIVER, status.timestampMs ?: return@addListener, status.isScreenLocked)
            }
        }
        val shouldAttachBatteryListener = triggers.contains(TriggerType.BATTERY_LEVEL_STATUS)
        if (shouldAttachBatteryListener) {
            FlowFacade.addListener { status ->
                reportBatteryLevel(StatusSource.BROADCAST_RECEIVER, status.timestampMs, status.batteryLevel)
            }
        }
        val shouldAttachChargingListener = triggers.contains(TriggerType.CHARGING_STATUS)
        if (shouldAttachChargingListener) {
            SessionFacade.addListener { status ->
                reportChargingChanged(StatusSource.BROADCAST_RECEIVER, status.timestampMs, status.isCharging)
            }
        }
        val shouldAttachNetworkListener = triggers.contains(TriggerType.NETWORK_STATUS)
        if (shouldAttachNetworkListener) {
            // The network listener is registered under
            // ListenerTarget.PHONE_STATUS_UPLOADER_BUSINESS; the other three listeners take no
            // target.
            ListenerFacade.addListener(
                ListenerTarget.PHONE_STATUS_UPLOADER_BUSINESS
            ) { status ->
                reportNetworkChanged(
                    StatusSource.BROADCAST_RECEIVER,
                    status.timestampMs,
                    status.networkType,
                    status.isWifiEnabled,
                    status.ssid,
                    status.bssid
                )
            }
        }
    }

    /** 实际执行上报的内部实现。 */
    private suspend fun reportInternal(reportType: ReportType, reason: ReasonType, force: Boolean) {
        // Only full reports wait for MQTT: the reason is parked in pendingReason and replayed once
        // the connection callback sees true. Incremental types are sent whatever the connection
        // state.
        val shouldWaitNetwork = (reportType == ReportType.FULL) && (MqttSdkTransport.isClientConnected().not())
        if (shouldWaitNetwork) {
            ActionBridge.runSynchronized(statusLock, StorePendingAction(reason))
            return
        }
        // Full reports read live values from the sensors first; incremental reports use the cache
        // the suppliers have just updated.
        val currentStatus = if (reportType == ReportType.FULL) {
            refreshLatestStatusForFullReport()
        } else {
            getCurrentStatus()
        }
        // The when covers every ReportType, and each branch fills the WiFi fields before building
        // and sending.
        when (reportType) {
            ReportType.FULL -> sendFullReport(reason, currentStatus)
            ReportType.SCREEN -> sendScreenReport(reason, currentStatus)
            ReportType.BATTERY -> sendBatteryReport(reason, currentStatus)
            ReportType.CHARGING -> sendChargingReport(reason, currentStatus)
            ReportType.NETWORK -> sendNetworkReport(reason, currentStatus)
        }
    }

    /** 将事件转换为具体的上报类型。 */
    private fun toReportType(reason: ReasonType): ReportType? {
        // Exhaustive over ReasonType, so adding a reason fails to compile until it is mapped; null
        // means no incremental report.
        return when (reason) {
            ReasonType.SCREEN_CHANGED -> ReportType.SCREEN
            ReasonType.BATTERY_CHANGED -> ReportType.BATTERY
            ReasonType.CHARGING_CHANGED -> ReportType.CHARGING
            ReasonType.NETWORK_CHANGED -> ReportType.NETWORK
            ReasonType.POWER_SAVE_MODE_CHANGED -> null
            ReasonType.LOGIN_SUCCESS,
            ReasonType.APP_START,
            ReasonType.FROZEN_REPORT,
            ReasonType.REPORT_TIMEOUT,
            ReasonType.LOCATION_PERMISSION_CHECK -> ReportType.FULL
        }
    }

    /** 将上报类型转换为手机事件类型。 */
    private fun toMobileStatusType(reportType: ReportType): EventType? {
        // FULL and SCREEN return null, and reportByType then calls reportWithType directly; the
        // other three types go through EventFacade and come back via DebounceResultHandler.
        return when (reportType) {
            ReportType.FULL -> null
            ReportType.SCREEN -> null
            ReportType.BATTERY -> EventType.MOBILE_STATUS_BATTERY
            ReportType.CHARGING -> EventType.MOBILE_STATUS_CHARGING
            ReportType.NETWORK -> EventType.MOBILE_STATUS_NETWORK
        }
    }

    /** 将上报原因转换为接收端枚举。 */
    private fun toReceiver(reason: ReasonType): Receiver {
        // The receiver's enum name becomes initiateRequestReason in the request;
        // POWER_SAVE_MODE_CHANGED shares NETWORK_RECEIVER.
        return when (reason) {
            ReasonType.LOGIN_SUCCESS -> Receiver.LOGIN_SUCCESS
            ReasonType.APP_START -> Receiver.APP_START
            ReasonType.SCREEN_CHANGED -> Receiver.SCREEN_RECEIVER
            ReasonType.BATTERY_CHANGED -> Receiver.BATTERY_RECEIVER
            ReasonType.CHARGING_CHANGED -> Receiver.CHARGING_RECEIVER
            ReasonType.NETWORK_CHANGED -> Receiver.NETWORK_RECEIVER
            ReasonType.POWER_SAVE_MODE_CHANGED -> Receiver.NETWORK_RECEIVER
            ReasonType.FROZEN_REPORT -> Receiver.FROZEN_REPORT
            ReasonType.REPORT_TIMEOUT -> Receiver.REPORT_TIMEOUT
            ReasonType.LOCATION_PERMISSION_CHECK -> Receiver.LOCATION_PERMISSION_CHECK
        }
    }

    /** 发送全量上报。 */
    private suspend fun sendFullReport(reason: ReasonType, currentStatus: PhoneStatus) {
        // A full report sets none of the per-field change times; it sends only the fields that
        // buildRequest fills.
        val fillStatus = fillMissingWifiInfoBeforeReport(currentStatus)
        val reportType = ReportType.FULL
        val request = buildRequest(reason, reportType, fillStatus)
        val json = JsonBridge.toJson(request)
        DebugReportBridge.writeLog(
            "手机状态",
            "上报发起",
            "reason:$reason reportType:$reportType request:$json"
        )
        MobileReportGateway.reportMobileEvent(request)
    }

    /** 发送屏幕上报。 */
    private suspend fun sendScreenReport(reason: ReasonType, currentStatus: PhoneStatus) {
        val fillStatus = fillMissingWifiInfoBeforeReport(currentStatus)
        val reportType = ReportType.SCREEN
        val request = buildRequest(reason, reportType, fillStatus)
        // Reads the change time from currentStatus; fillMissingWifiInfoBeforeReport only alters
        // ssid and bssid, so it equals the value in fillStatus.
        request.screenChangeTime = currentStatus.screenChangeTimeMs
        val json = JsonBridge.toJson(request)
        DebugReportBridge.writeLog(
            "手机状态",
            "上报发起",
            "reason:$reason reportType:$reportType request:$json"
        )
        MobileReportGateway.reportMobileEvent(request)
    }

    /** 发送电量上报。 */
    private suspend fun sendBatteryReport(reason: ReasonType, currentStatus: PhoneStatus) {
        val fillStatus = fillMissingWifiInfoBeforeReport(currentStatus)
        val reportType = ReportType.BATTERY
        val request = buildRequest(reason, reportType, fillStatus)
        // Adds only the battery change time on top of the shared fields from buildRequest.
        request.batteryChangeTime = currentStatus.batteryChangeTimeMs
        val json = JsonBridge.toJson(request)
        DebugReportBridge.writeLog(
            "手机状态",
            "上报发起",
            "reason:$reason reportType:$reportType request:$json"
        )
        MobileReportGateway.reportMobileEvent(request)
    }

    /** 发送充电上报。 */
    private suspend fun sendChargingReport(reason: ReasonType, currentStatus: PhoneStatus) {
        val fillStatus = fillMissingWifiInfoBeforeReport(currentStatus)
        val reportType = ReportType.CHARGING
        val request = buildRequest(reason, reportType, fillStatus)
        // Adds only the charging change time on top of the shared fields from buildRequest.
        request.chargingChangeTime = currentStatus.chargingChangeTimeMs
        val json = JsonBridge.toJson(request)
        DebugReportBridge.writeLog(
            "手机状态",
            "上报发起",
            "reason:$reason reportType:$reportType request:$json"
        )
        MobileReportGateway.reportMobileEvent(request)
    }

    /** 发送网络上报。 */
    private suspend fun sendNetworkReport(reason: ReasonType, currentStatus: PhoneStatus) {
        val fillStatus = fillMissingWifiInfoBeforeReport(currentStatus)
        val reportType = ReportType.NETWORK
        val request = buildRequest(reason, reportType, fillStatus)
        // Adds only the network change time, taken from the Wi-Fi-filled status, on top of the
        // shared fields.
        request.networkChangeTime = fillStatus.networkChangeTimeMs
        val json = JsonBridge.toJson(request)
        DebugReportBridge.writeLog(
            "手机状态",
            "上报发起",
            "reason:$reason reportType:$reportType request:$json"
        )
        MobileReportGateway.reportMobileEvent(request)
    }

    /** 生成上报请求对象。 */
    private fun buildRequest(
        reason: ReasonType,
        reportType: ReportType,
        currentStatus: PhoneStatus
    ): MobileReportRequest {
        // Booleans become 1 or 0, and null stays null. Example: isCharging true gives 1,
        // isScreenLocked null gives null, while battery, network, ssid and bssid are copied as
        // they are.
        val receiver = toReceiver(reason)
        val receiverName = receiver.name
        val reportTypeName = reportType.name
        val batteryLevelValue = currentStatus.batteryLevel
        val chargingValue = currentStatus.isCharging
        val isCharging = chargingValue?.let { value ->
            if (value) 1 else 0
        }
        val isScreenLockedValue = currentStatus.isScreenLocked
        val isScreenLocked = isScreenLockedValue?.let { value ->
            if (value) 1 else 0
        }
        return MobileReportRequest(
            initiateRequestReason = receiverName,
            type = reportTypeName,
            isScreenLock = isScreenLocked,
            battery = batteryLevelValue,
            isCharging = isCharging,
            network = currentStatus.networkType,
            ssid = currentStatus.ssid,
            bssid = currentStatus.bssid
        )
    }

    /** 按类型触发自动上报（批量管道或直接上报）。 */
    private suspend fun reportByType(reportType: ReportType, reason: ReasonType, force: Boolean) {
        // A null event type means no batching channel exists for this report type, so it is sent
        // at once.
        val eventType = toMobileStatusType(reportType)
        if (eventType == null) {
            reportWithType(reportType, reason, force)
            return
        }
        val payload = Triple(reportType, reason, force)
        // The Triple order (type, reason, force) must match how DebounceResultHandler unpacks it.
        EventFacade.emit(eventType, payload)
    }

    /** 基于原状态执行变换并触发上报。 */
    private suspend fun reportWithTransform(
        source: StatusSource,
        reason: ReasonType,
        transform: (PhoneStatus) -> PhoneStatus,
        autoReport: Boolean
    ) {
        // The transform runs on latestStatus inside the supplier, and the transformed status is
        // stored and returned in the same lock call.
        val newStatus = ActionBridge.runSynchronized(statusLock, StateUpdateSupplier(transform))
        reportStatusChange(source, reason, newStatus, autoReport)
    }

    /** 订阅指定手机状态事件，收到事件后执行上报。 */
    suspend fun reportWithTypeTimed(type: EventType) {
        // Subscribes DebounceResultHandler for one event type on AppEntry.scope;
        // reportMobileStatuses calls this once per type.
        EventFacade.subscribe(type, AppEntry.scope, DebounceResultHandler())
    }

    /** 上报设备状态（对应 FULL） */
    suspend fun reportFull(reason: ReasonType) {
        // Full reports pass force as true and skip the enabled-flag and shouldReport checks.
        reportWithType(ReportType.FULL, reason, true)
    }

    /** 补报网络不可用时挂起的全量上报。 */
    suspend fun reportPendingReason() {
        // The reason is read and cleared together, so one parked report is replayed once; if MQTT
        // has dropped again, reportInternal parks it again.
        val reason = ActionBridge.runSynchronized(statusLock, TakePendingSupplier)
        if (reason == null) {
            return
        }
        reportFull(reason)
    }

    /** 生成初始化默认状态。 */
    private fun createDefaultStatus(): PhoneStatus {
        // Starts with a zero first argument and every other field null, so nothing is known until
        // the first readings arrive.
        return PhoneStatus(0L, null, null, null, null, null, null, null, null, null, null, null, null, null)
    }

    /** 事件队列的消息结果处理器。 */
    private class DebounceResultHandler : suspend (Triple<ReportType, ReasonType, Boolean>) -> Unit {
        override suspend fun invoke(param: Triple<ReportType, ReasonType, Boolean>) {
            // Unpacks the Triple emitted by reportByType into reportWithType's three arguments.
            reportWithType(param.first, param.second, param.third)
        }
    }

    /** 取出待处理上报原因。 */
    private object TakePendingSupplier : () -> ReasonType? {
        override fun invoke(): ReasonType? {
            // Returns the parked reason and leaves pendingReason null behind.
            val current = pendingReason
            pendingReason = null
            return current
        }
    }

    /** 记录待处理上报原因。 */
    private class StorePendingAction(private val reason: ReasonType) : () -> Unit {
        override fun invoke() {
            // Overwrites any reason already parked.
            pendingReason = reason
        }
    }

    /** 判断是否已开启上报。 */
    private object IsFlagSetSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            // Runs with enabledLock held, as called by reportStatusChange.
            return autoReportEnabled
        }
    }

    /** 开启上报开关，仅首次开启时返回 true。 */
    private object ToggleFlagSupplier : () -> Boolean {
        override fun invoke(): Boolean {
            // Already enabled means start has run before. Example: the first call sets the flag
            // and returns true, and every later call returns false.
            if (autoReportEnabled) {
                return false
            }
            autoReportEnabled = true
            return true
        }
    }

    /** 返回当前状态快照。 */
    private object CurrentStateSupplier : () -> PhoneStatus {
        override fun invoke(): PhoneStatus {
            // Returns the cached object itself; PhoneStatus is changed here only by replacing it
            // through copy.
            return latestStatus
        }
    }

    /** 将补齐的 Wi-Fi 信息写回状态缓存。 */
    private class WifiStateResetAction(private val wifiInfo: WifiInfo) : () -> Unit {
        override fun invoke() {
            // Writes only the SSID and BSSID into the cache and leaves every other field and
            // change time as it was.
            latestStatus = latestStatus.copy(
                ssid = wifiInfo.ssid,
                bssid = wifiInfo.bssid
            )
        }
    }

    /** 通过变换函数更新状态。 */
    private class StateUpdateSupplier(
        private val transform: (PhoneStatus) -> PhoneStatus
    ) : () -> PhoneStatus {
        override fun invoke(): PhoneStatus {
            // Applies the transform to the current cache and stores the result before returning
            // it.
            val updated = transform(latestStatus)
            latestStatus = updated
            return updated
        }
    }

    /** 接收业务监听的检测结果并处理。 */
    private class StartCheckerCoroutine : suspend (ScreenQuery) -> Unit {
        override suspend fun invoke(result: ScreenQuery) {
            // Forwards every checker result, whatever its type, to handleStatusResult.
            handleStatusResult(result)
        }
    }

    /** 根据锁屏广播对状态缓存进行更新。 */
    private class FlagUpdateSupplier(
        private val isScreenLocked: Boolean?,
        private val source: StatusSource,
        private val timestampMs: Long
    ) : () -> PhoneStatusChangeDecision {
        /**
         * A null input is stored as null and never counts as a change, and the change time is
         * kept. Example: cached true, input false, so it counts as a change and screenChangeTimeMs
         * becomes timestampMs.
         */
        override fun invoke(): PhoneStatusChangeDecision {
            val oldStatus = latestStatus
            val flag = isScreenLocked
            val updatedFlag = flag != null
            val valueChanged = isValueChanged(oldStatus.isScreenLocked, flag, updatedFlag)
            val newStatus = oldStatus.copy(
                isScreenLocked = flag,
                screenChangeTimeMs = if (valueChanged) timestampMs else oldStatus.screenChangeTimeMs
            )

            latestStatus = newStatus
            return PhoneStatusChangeDecision(newStatus, valueChanged, updatedFlag)
        }
    }

    /** 更新设备状态缓存。 */
    private class DeviceStateSupplier(
        private val networkType: Int?,
        private val ssid: String?,
        private val source: StatusSource,
        private val timestampMs: Long,
        private val isWifiEnabled: Boolean?,
        private val bssid: String?
    ) : () -> PhoneStatusChangeDecision {
        /**
         * A null type clears the network fields only when a type was cached, and counts that as a
         * change; bssid is left as it was. A non-null type counts as changed when the type or the
         * SSID differs.
         */
        override fun invoke(): PhoneStatusChangeDecision {
            val oldStatus = latestStatus
            val networkValue = networkType
            val ssidValue = ssid
            if (networkValue == null) {
                val shouldClearNetwork = oldStatus.networkType != null
                if (shouldClearNetwork) {
                    val newStatus = oldStatus.copy(
                        networkChangeTimeMs = timestampMs,
                        isWifiEnabled = null,
                        networkType = null,
                        ssid = null
                    )
                    latestStatus = newStatus
                    return PhoneStatusChangeDecision(newStatus, true, true)
                }
                return PhoneStatusChangeDecision(oldStatus, false, false)
            }
            val networkTypeChanged = oldStatus.networkType != networkValue
            val ssidTargetChanged = oldStatus.ssid != ssidValue
            val valueChanged = networkTypeChanged || ssidTargetChanged
            // isWifiEnabled and bssid are always overwritten but never affect valueChanged.
            // Example: cache Wi-Fi "a" with input Wi-Fi null counts as a change here, unlike the
            // exemption in isNetworkChanged.
            val newStatus = oldStatus.copy(
                networkType = networkValue,
                ssid = ssidValue,
                isWifiEnabled = isWifiEnabled,
                networkChangeTimeMs = if (valueChanged) timestampMs else oldStatus.networkChangeTimeMs,
                bssid = bssid
            )
            latestStatus = newStatus
            return PhoneStatusChangeDecision(newStatus, valueChanged, true)
        }
    }

    /** 根据电量广播更新状态缓存。 */
    private class BatteryLevelUpdateSupplier(
        private val batteryLevel: Int?,
        private val source: StatusSource,
        private val timestampMs: Long
    ) : () -> PhoneStatusChangeDecision {
        /**
         * A null level clears a known level and stamps the time; a null level with nothing cached
         * is not dispatched. Example: cache 80, input 75, so the level changes and
         * batteryChangeTimeMs becomes timestampMs.
         */
        override fun invoke(): PhoneStatusChangeDecision {
            val oldStatus = latestStatus
            val level = batteryLevel
            if (level == null) {
                val shouldClear = oldStatus.batteryLevel != null
                if (shouldClear) {
                    val newStatus = oldStatus.copy(
                        batteryLevel = null,
                        batteryChangeTimeMs = timestampMs
                    )

                    latestStatus = newStatus
                    return PhoneStatusChangeDecision(newStatus, true, true)
                }
                return PhoneStatusChangeDecision(oldStatus, false, false)
            }

            val valueChanged = isValueChanged(oldStatus.batteryLevel, level, true)
            val newStatus = oldStatus.copy(
                batteryLevel = level,
                batteryChangeTimeMs = if (valueChanged) timestampMs else oldStatus.batteryChangeTimeMs
            )
            latestStatus = newStatus
            return PhoneStatusChangeDecision(newStatus, valueChanged, true)
        }
    }

    /** 根据充电广播更新状态缓存。 */
    private class BooleanUpdateSupplier(
        private val isCharging: Boolean?,
        private val source: StatusSource,
        private val timestampMs: Long
    ) : () -> PhoneStatusChangeDecision {
        /**
         * Same rules as the battery supplier: null clears a known value with a new time, and a
         * non-null value is compared through isValueChanged.
         */
        override fun invoke(): PhoneStatusChangeDecision {
            val oldStatus = latestStatus
            val chargingValue = isCharging
            if (chargingValue == null) {
                val shouldClear = oldStatus.isCharging != null
                if (shouldClear) {
                    val newStatus = oldStatus.copy(
                        isCharging = null,
                        chargingChangeTimeMs = timestampMs
                    )
                    latestStatus = newStatus
                    return PhoneStatusChangeDecision(newStatus, true, true)
                }
                return PhoneStatusChangeDecision(oldStatus, false, false)
            }

            val valueChanged = isValueChanged(oldStatus.isCharging, chargingValue, true)
            val newStatus = oldStatus.copy(
                isCharging = chargingValue,
                chargingChangeTimeMs = if (valueChanged) timestampMs else oldStatus.chargingChangeTimeMs
            )
            latestStatus = newStatus
            return PhoneStatusChangeDecision(newStatus, valueChanged, true)
        }
    }

    /** 根据检测结果更新省电模式状态。 */
    private class PowerSaveModeTransform(private val payload: ScreenQuery) : (PhoneStatus) -> PhoneStatus {
        override fun invoke(status: PhoneStatus): PhoneStatus {
            // Replaces only isPowerSaveMode; powerSaveModeChangeTimeMs is left unchanged here.
            return status.copy(isPowerSaveMode = payload.isPowerSaveMode)
        }
    }

    /**
     * 全量上报前同步采集刷新 latestStatus，避免使用旧缓存。
     * 采集失败的项保留旧值，且不计为已更新。
     */
    private suspend fun refreshLatestStatusForFullReport(): PhoneStatus {
        // The snapshot is read and the result stored in two separate lock calls, so anything
        // written to latestStatus between them is replaced by refreshed. The timestamp comes from
        // LocationStateFacade's network time.
        val old = ActionBridge.runSynchronized(statusLock, DefaultStateSupplier)
        val ts = LocationStateFacade.getNetworkTime().timestamp

        // An exception becomes null, so the old cached value is kept and the field counts as not
        // updated; the same pattern follows for battery, charging and power-save.
        val screenRes = runCatching { isKeyguardLocked() }.getOrNull()
        val newScreen = screenRes ?: old.isScreenLocked
        val screenUpdated = screenRes != null

        val batteryRes = runCatching { PowerSensor.getBatteryLevel() }.getOrNull()
        val newBattery = batteryRes ?: old.batteryLevel
        val batteryUpdated = batteryRes != null

        val chargingRes = runCatching { PowerSensor.isCharging() }.getOrNull()
        val newCharging = chargingRes ?: old.isCharging
        val chargingUpdated = chargingRes != null

        val powerSaveRes = runCatching { PowerSensor.isPowerSaveMode() }.getOrNull()
        val newPowerSave = powerSaveRes ?: old.isPowerSaveMode
        val powerSaveUpdated = powerSaveRes != null

        var newNetType = old.networkType
        var newNetworkWifi = old.isWifiEnabled
        var newSsid = old.ssid
        var newBssid = old.bssid
        var networkUpdated = false
        try {
            // All network fields move together: any throw leaves type, Wi-Fi flag, SSID and BSSID
            // at their old values with networkUpdated false.
            val nt = NetworkStateBridge.getNetworkType()
            val wifiEnabled = NetworkStateBridge.isWifiEnabled()
            // Only a Wi-Fi type triggers the SSID refresh; any other type clears the SSID and
            // BSSID.
            if (nt == NetworkType.NETWORK_WIFI) {
                val wifiInfo = NetworkStateBridge.refreshNetworkAsync()
                newSsid = wifiInfo.ssid
                newBssid = wifiInfo.bssid
            } else {
                newSsid = null
                newBssid = null
            }
            newNetType = nt.code
            newNetworkWifi = wifiEnabled
            networkUpdated = true
        } catch (e: Throwable) {
            newSsid = old.ssid
            newBssid = old.bssid
        }

        // Example: old battery 80, new read 75 with batteryUpdated true, so batteryChanged is true
        // and batteryChangeTimeMs below becomes ts.
        val screenChanged = isValueChanged(old.isScreenLocked, newScreen, screenUpdated)
        val batteryChanged = isValueChanged(old.batteryLevel, newBattery, batteryUpdated)
        val chargingChanged = isValueChanged(old.isCharging, newCharging, chargingUpdated)
        val powerSaveChanged = isValueChanged(old.isPowerSaveMode, newPowerSave, powerSaveUpdated)
        val networkChanged = isNetworkChanged(
            old.networkType, newNetType, old.ssid, newSsid, networkUpdated
        )

        // timestampMs is always set to ts, while each change time moves to ts only when its own
        // field changed.
        val refreshed = old.copy(
            timestampMs = ts,
            isScreenLocked = newScreen,
            screenChangeTimeMs = if (screenChanged) ts else old.screenChangeTimeMs,
            batteryLevel = newBattery,
            batteryChangeTimeMs = if (batteryChanged) ts else old.batteryChangeTimeMs,
            isCharging = newCharging,
            chargingChangeTimeMs = if (chargingChanged) ts else old.chargingChangeTimeMs,
            isPowerSaveMode = newPowerSave,
            powerSaveModeChangeTimeMs = if (powerSaveChanged) ts else old.powerSaveModeChangeTimeMs,
            networkType = newNetType,
            isWifiEnabled = newNetworkWifi,
            ssid = newSsid,
            bssid = newBssid,
            networkChangeTimeMs = if (networkChanged) ts else old.networkChangeTimeMs
        )
        ActionBridge.runSynchronized(statusLock, StateStoreAction(refreshed))
        return refreshed
    }

    /**
     * Same read as CurrentStateSupplier; used only to take the snapshot for the full refresh.
     */
    private object DefaultStateSupplier : () -> PhoneStatus {
        override fun invoke(): PhoneStatus = latestStatus
    }

    private class StateStoreAction(private val value: PhoneStatus) : () -> Unit {
        override fun invoke() {
            // Replaces the whole cache with the refreshed status.
            latestStatus = value
        }
    }
}
