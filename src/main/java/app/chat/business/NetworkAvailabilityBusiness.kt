/*
 * Tracks network availability by combining the MQTT connection stream with a periodic ping
 * fallback, and reports outages of 30 seconds or more as user events. startCheck registers one
 * connection observer and refreshes; while MQTT is down, a timer runs pingAndUpdate, which records
 * MQTT_LOST if the ping succeeds and NO_NETWORK otherwise. Every status change goes through
 * updateState, which publishes to PlayerHolder. It then handles the start and end of a no-network
 * period through BackgroundLifecycleCache, and the in-memory MQTT-lost record through applyStatus.
 */
package app.chat.business

import app.bridge.DomainFacade
import app.bridge.LocationStateFacade
import app.bridge.UserEventFacade
import app.bridge2.DebugReportBridge
import app.bridge2.ScreenStateBridge
import app.bridge2.StringBridge
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.state2.NetworkAvailabilityState
import app.renratec.bind.business.ibo.UserEventReportIBO
import app.renratec.bind.business.obo.ActionOpenUrlOBO
import app.renratec.bind.entity.BackgroundLifecycleLocalEntity
import gateway.BackgroundLifecycleCache
import app.background.timer.NetworkAvailabilityTimer
import enums.EndpointType
import enums.NetworkStatus
import enums.PageType
import enums.PageType2
import enums.ReportEventType
import kotlinx.coroutines.Job
import params.InternalWebParam
import transport.mqtt.MqttSdkTransport
import state.PlayerHolder
import state.RouteHolder

/**
 * 功能描述：封装网络可用性检测流程，负责更新网络状态并处理后续逻辑。
 */
object NetworkAvailabilityBusiness {

    /**
     * Start time of the open MQTT-lost record, or null when none is open; it is kept only in
     * memory.
     */
    private var disconnectedAt: Long? = null
    /**
     * Set once the open MQTT-lost record has been reported, so one outage yields at most one
     * MQTT_CONNECT_LOST event.
     */
    private var reportedLost: Boolean = false

    /**
     * Non-null once the connection observer is registered.
     */
    private var observerJob: Job? = null

    /**
     * 停止网络检测任务。
     */
    fun stopPingTask() {
        NetworkAvailabilityTimer.stop()
    }

    /**
     * 功能描述：根据连接状态更新网络状态缓存。
     */
    suspend fun refreshState() {
        if (MqttSdkTransport.isClientConnected()) {
            stopPingTask()
            updateState(NetworkStatus.OK)
            return
        }
        startPingTask()
    }

    /**
     * 根据网络状态记录或上报MQTT失联时长
     */
    private suspend fun applyStatus(status: NetworkStatus) {
        // A repeated MQTT_LOST keeps the first start time and only re-checks the elapsed time, so
        // the event fires on the first tick past 30 seconds.
        if (status == NetworkStatus.MQTT_LOST) {
            if (disconnectedAt == null) {
                disconnectedAt = LocationStateFacade.getNetworkTime().timestamp
                reportedLost = false
            }
            reportMqttLostUntil(LocationStateFacade.getNetworkTime().timestamp)
            return
        }
        // A switch to NO_NETWORK drops the open MQTT-lost record unreported, because the
        // no-network record in the cache now covers the outage.
        if (status == NetworkStatus.NO_NETWORK) {
            disconnectedAt = null
            reportedLost = false
            return
        }
        // Any other status, such as OK, closes the MQTT-lost record.
        flushMqttLost()
    }

    /**
     * 功能描述：根据连接状态更新网络状态缓存。
     */
    private suspend fun onConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            stopPingTask()
            updateState(NetworkStatus.OK)
            return
        }
        startPingTask()
    }

    /**
     * 功能描述：在网络状态切换时记录无网络开始时间，或在恢复后上报无网络耗时。
     */
    private suspend fun onStatusTransition(
        oldStatus: NetworkStatus,
        status: NetworkStatus
    ) {
        // This runs before applyStatus. Going from NO_NETWORK to MQTT_LOST therefore reports the
        // no-network period first, and applyStatus then opens a new MQTT-lost record.
        if (status == NetworkStatus.NO_NETWORK) {
            markNoNetworkStart()
            return
        }

        if (oldStatus == NetworkStatus.NO_NETWORK) {
            reportNoNetworkDuration(LocationStateFacade.getNetworkTime().timestamp)
        }
    }

    /**
     * 打开内置网页；路径为空时提示初始化失败。
     */
    suspend fun openInitFailureHelp() {
        val rawPath = RouteHolder.getState().networkConnectivityHtml
        // An empty path shows the initialization-failure tip instead of opening a page.
        if (StringBridge.isEmptyText(rawPath)) {
            TipDialogFacade.showTextTip("global_toast_initializationFailed")
        } else {
            NavigationFacade.navigateTo(
                PageType.INTERNAL_WEB_PAGE,
                InternalWebParam(
                    sourceType = EndpointType.HTML_CONTENT,
                    localHtmlContent = rawPath,
                    localHtmlBaseUrl = DomainFacade.resolveUrl(PageType2.BASE_HTTP_URL),
                    action = ActionOpenUrlOBO(),
                )
            )
        }
    }

    /**
     * 功能描述：执行网络可用性探测，并将最新状态写回缓存与状态管理器。
     */
    private suspend fun pingAndUpdate() {
        if (MqttSdkTransport.isClientConnected()) {
            updateState(NetworkStatus.OK)
            return
        }

        // The ping is suspended and awaited, and its result is logged before it is used.
        val pingOk = ScreenStateBridge.pingAsync()
        DebugReportBridge.writeLog(
            moduleName = "NetworkAvailabilityBusiness",
            funcName = "网络可用性检查",
            content = "pingResult $pingOk"
        )

        // The connection is checked again because MQTT may reconnect while the ping is awaited,
        // and an outage that has already ended should not be recorded.
        if (MqttSdkTransport.isClientConnected()) {
            updateState(NetworkStatus.OK)
            return
        }

        // When a host answers the ping, the failure is recorded as MQTT_LOST. Otherwise it is
        // recorded as NO_NETWORK, which drops any open MQTT-lost record without reporting it.
        val nextStatus = if (pingOk) {
            NetworkStatus.MQTT_LOST
        } else {
            NetworkStatus.NO_NETWORK
        }
        updateState(nextStatus)
    }

    /**
     * 功能描述：注册MQTT连接状态观察者，确保每次变更都能同步网络状态。
     */
    private suspend fun registerMqttConnectionObserverIfNeeded() {
        // Only the first call registers, so repeated startCheck calls share one collector.
        if (observerJob != null) {
            return
        }
        observerJob = MqttSdkTransport.collectConnection { isConnected ->
            onConnectionChanged(isConnected)
        }
    }

    /**
     * 结束MQTT失联记录，未上报过时按需上报并清空失联记录。
     */
    private suspend fun flushMqttLost() {
        val startTime = disconnectedAt ?: return
        val endTime = LocationStateFacade.getNetworkTime().timestamp
        // The reported flag is read before it is cleared, because the clearing below resets it for
        // the next outage.
        val shouldReport = !reportedLost

        disconnectedAt = null
        reportedLost = false

        if (!shouldReport) {
            return
        }

        reportMqttLostDuration(startTime, endTime)
    }

    /**
     * 上报MQTT失联耗时，超过阈值后执行一次上报。
     */
    private suspend fun reportMqttLostDuration(startTime: Long, endTime: Long) {
        if (reportedLost) {
            return
        }

        // For example, a start of 10_000 and an end of 45_000 give 35_000, which is reported; an
        // end of 25_000 gives 15_000, which is ignored and retried on the next call.
        if (endTime - startTime < 30_000) {
            return
        }

        reportedLost = true
        UserEventFacade.reportUserEvent(
            UserEventReportIBO(
                event = ReportEventType.MQTT_CONNECT_LOST.eventCode(),
                startTime = startTime,
                endTime = endTime
            )
        )
    }

    /**
     * 上报截至指定时间的MQTT失联耗时。
     */
    private suspend fun reportMqttLostUntil(endTime: Long) {
        val startTime = disconnectedAt ?: return
        reportMqttLostDuration(startTime, endTime)
    }

    /**
     * 启动网络检测并刷新网络状态。
     */
    suspend fun startCheck() {
        registerMqttConnectionObserverIfNeeded()
        refreshState()
    }

    /**
     * 启动定时检测网络状态的任务。
     */
    private suspend fun startPingTask() {
        // Repeated disconnect notifications keep a single running timer instead of resetting its
        // callback.
        if (NetworkAvailabilityTimer.isActive()) {
            return
        }
        NetworkAvailabilityTimer.setCallback { pingAndUpdate() }
        NetworkAvailabilityTimer.start()
    }

    /**
     * 网络从无网络恢复后，向后端上报无网络耗时，并清理本地无网络记录。
     */
    suspend fun reportNoNetworkDuration(endTimeMs: Long) {
        val cacheEntity = BackgroundLifecycleCache.getBackgroundLifecycle()
        // A missing cache entity counts as no recorded start, so nothing is reported.
        val startTime = cacheEntity?.networkErrorTime ?: 0L

        // 无论是否符合上报条件，均需清理本地缓存
        BackgroundLifecycleCache.setBackgroundLifecycle(
            BackgroundLifecycleLocalEntity().also { it.networkErrorTime = 0L }
        )

        if (startTime <= 0 || endTimeMs <= 0) return
        // An end time at or before the start gives no duration, so nothing is reported.
        if (endTimeMs <= startTime) return
        if (endTimeMs - startTime < 30_000) return

        UserEventFacade.reportUserEvent(
            UserEventReportIBO(
                event = ReportEventType.NO_NETWORK.eventCode(),
                startTime = startTime,
                endTime = endTimeMs
            )
        )
    }

    /**
     * 无网络开始时间写入缓存（仅当未存在未结束的开始时间）。
     */
    private suspend fun markNoNetworkStart() {
        val cacheEntity = BackgroundLifecycleCache.getBackgroundLifecycle()
        val startTime = cacheEntity?.networkErrorTime ?: 0L
        // An earlier start that has not been closed is kept, so a long outage is measured from its
        // first detection.
        if (startTime > 0) return

        BackgroundLifecycleCache.setBackgroundLifecycle(
            BackgroundLifecycleLocalEntity().also {
                it.networkErrorTime = LocationStateFacade.getNetworkTime().timestamp
            }
        )
    }

    /**
     * 通过状态流写入最新的网络状态。
     */
    private suspend fun updateState(status: NetworkStatus) {
        val oldStatus = this.status
        if (oldStatus == status) {
            // Each ping tick that still finds MQTT down repeats MQTT_LOST; re-running applyStatus
            // lets the duration cross the threshold over time. Other repeated statuses are
            // ignored.
            if (status == NetworkStatus.MQTT_LOST) {
                applyStatus(status)
            }
            return
        }
        val newState = NetworkAvailabilityState(status)

        // The field is updated before the state is published and before the transition handlers
        // run, so they see the new status.
        this.status = status
        PlayerHolder.updateState { newState }

        onStatusTransition(oldStatus, status)
        applyStatus(status)
    }

    /**
     * Starts at OK, so a first OK result does nothing, while a first NO_NETWORK result counts as a
     * transition and records the start.
     */
    private var status: NetworkStatus = NetworkStatus.OK
}
