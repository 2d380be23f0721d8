/*
 * Queues user event reports so that only one report or retry runs at a time, and keeps unsent
 * events in a local pending list until the server accepts them. Both report and the retry callback
 * installed by start go through enqueueSerialTask, which chains each task behind the previous one
 * using lastJob, sequence and activeToken, all guarded by LOCK. A report first appends its event
 * to the stored list. If the MQTT client is connected, it then sends the whole list in one request
 * and empties the list on success.
 */
package app.chat.business

import app.bridge.LocationStateFacade
import app.bridge.LoginFacade
import app.bridge2.ActionBridge
import app.renratec.bind.business.ibo.UserEventReportIBO
import app.renratec.bind.repository.entity.UserEventPendingLocalEntity
import app.renratec.bind.repository.request.UserEventReportRequest
import app.background.timer.UserEventPendingRetryTimer
import transport.mqtt.MqttSdkTransport
import gateway.UserEventPendingLocalGateway
import gateway.UserEventReportGateway
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * 用户事件上报业务实现类
 *
 * 本地持久化机制：
 * - 上报前先将事件追加保存到本地待上报列表
 * - 上报成功后清空本地待上报列表
 * - 重试时读取全部待上报事件一起重发
 *
 * 串行化上报机制：
 * - 所有上报/重试串行执行，新任务先等待上一个任务完成，保证同一时间只有一次上报在进行
 * - 重试回调由 [PauseController] 调度
 */
object UserEventBusinessImpl {

    /** 保护 lastJob / sequence / activeToken 的锁 */
    private val LOCK = Any()

    /** 上一个任务，新任务启动前先等待它完成 */
    private var lastJob: kotlinx.coroutines.Deferred<Unit>? = null

    /** 任务序列号计数器 */
    private var sequence: Long = 0

    /** 最近入队任务的序列号，用于判断任务结束时是否需要清理 lastJob */
    private var activeToken: Long = 0

    /**
     * 入队串行任务
     * 新任务启动前等待上一个任务完成，保证串行
     */
    private suspend fun enqueueSerialTask(operation: suspend () -> Unit) {
        // Completed with this task's own outcome, so the next queued task can wait on it and the
        // caller receives any failure through await.
        val job = CompletableDeferred<Unit>()
        var previous: Deferred<Unit>? = null
        var mySequence = 0L
        ActionBridge.runSynchronized(LOCK) {
            previous = lastJob
            sequence++
            mySequence = sequence
            // Publishing this task as lastJob means a task enqueued right after it will wait on
            // it; mySequence records its place, e.g. tasks A and B get 1 and 2.
            lastJob = job
            activeToken = mySequence
        }

        try {
            // Waiting on the previous job first keeps every report and retry in strict queue
            // order. A failure of the previous task is not rethrown here, so operation still runs.
            previous?.join()
            operation()
            job.complete(Unit)
        } catch (e: Throwable) {
            job.completeExceptionally(e)
        } finally {
            ActionBridge.runSynchronized(LOCK) {
                // 只有最近入队的任务结束时才清理
                if (activeToken == mySequence) {
                    // Only the newest task reaches this: if A (1) finishes after B (2) was queued,
                    // activeToken is 2, so lastJob stays B and later tasks still wait on B.
                    lastJob = null
                    activeToken = 0
                }
            }
        }
        // Rethrows any exception captured from operation to the caller, after the queue state has
        // been updated.
        job.await()
    }

    /**
     * 规范化事件数据：空字符串变null + 非法数据拦截
     */
    private fun normalizeEvent(ibo: UserEventReportIBO): UserEventReportIBO? {
        // An empty event name or a non-positive start time drops the event entirely, so report
        // returns without storing or sending anything.
        if (ibo.event.isEmpty()) return null
        if (ibo.startTime <= 0) return null
        // Non-positive end times and empty remarks become null, e.g. endTime 0 and remark "" are
        // sent as absent.
        val normalizedEndTime = ibo.endTime?.takeIf { it > 0 }
        val normalizedRemark = ibo.remark?.takeIf { it.isNotEmpty() }
        return UserEventReportIBO(
            event = ibo.event,
            startTime = ibo.startTime,
            endTime = normalizedEndTime,
            remark = normalizedRemark,
        )
    }

    /**
     * 上报事件（串行化）
     *
     * - 先写入持久化层（本地落库），再立即组装请求上报
     * - 上报成功后清空本地待上报事件
     * - 上报前检查连接状态，断网时直接扭头不请求
     */
    suspend fun report(ibo: UserEventReportIBO) {
        // Calls made while logged out are ignored and are not stored for retry.
        if (!LoginFacade.isLoggedIn()) return
        val normalized = normalizeEvent(ibo) ?: return
        enqueueSerialTask {
            reportInternal(normalized)
        }
    }

    /**
     * 上报事件内部实现（在串行任务内执行）
     */
    private suspend fun reportInternal(ibo: UserEventReportIBO) {
        // ========== 第一步：追加新事件到持久化层 ==========
        val existing = UserEventPendingLocalGateway.getUserEventPending()?.events ?: emptyList()
        // The new event is stored before the connection check, so it is kept across a disconnect;
        // with two events already pending, three are saved and sent.
        val pendingEvents = existing + ibo
        UserEventPendingLocalGateway.saveUserEventPending(
            UserEventPendingLocalEntity(events = pendingEvents)
        )

        // When the client is disconnected, the event stays in the stored list for the next retry.
        if (!canReport()) return

        // ========== 第二步：组装请求 ==========
        val request = buildRequest(pendingEvents)

        // ========== 第三步：上报并处理批量事件 ==========
        val reportSuccess = UserEventReportGateway.reportUserEvent(request)

        // ========== 第四步：上报结果处理 ==========
        if (reportSuccess) {
            // No other task in this object can append between the read above and this clear,
            // because each of them runs one at a time through enqueueSerialTask.
            UserEventPendingLocalGateway.saveUserEventPending(
                UserEventPendingLocalEntity(events = emptyList())
            )
        } else {
            // 上报失败，保留持久化层数据，等待重试
            UserEventPendingLocalGateway.saveUserEventPending(
                UserEventPendingLocalEntity(events = pendingEvents)
            )
        }
    }

    /**
     * 注册重试回调并启动调度
     */
    suspend fun start() {
        // The callback is registered every time; the scheduler is started only when it is not
        // already running.
        UserEventPendingRetryTimer.setCallback { retryPending() }
        // Repeated calls to start replace the callback but do not start a second timer.
        if (UserEventPendingRetryTimer.isRunning()) return
        UserEventPendingRetryTimer.start()
    }

    /**
     * 重试上报待发送事件
     */
    private suspend fun retryPending() {
        if (!LoginFacade.isLoggedIn()) return
        enqueueSerialTask {
            retryPendingInternal()
        }
    }

    /**
     * 重试上报内部实现（在串行任务内执行）
     */
    private suspend fun retryPendingInternal() {
        // ========== 第一步：读取持久化层数据 ==========
        val pendingEvents = UserEventPendingLocalGateway.getUserEventPending()?.events ?: emptyList()
        // When nothing is pending, no request is built and no network time is fetched.
        if (pendingEvents.isEmpty()) return

        if (!canReport()) return

        // ========== 第二步：组装请求 ==========
        val request = buildRequest(pendingEvents)

        // ========== 第三步：上报并处理批量事件 ==========
        val reportSuccess = UserEventReportGateway.reportUserEvent(request)

        // ========== 第四步：上报结果处理 ==========
        if (reportSuccess) {
            // On failure the stored list is left as it was read, so the next retry sends the same
            // events plus any reported in the meantime.
            UserEventPendingLocalGateway.saveUserEventPending(
                UserEventPendingLocalEntity(events = emptyList())
            )
        }
    }

    /**
     * 上报前检查：当前是否允许发起上报（连接已建立）
     */
    private fun canReport(): Boolean = MqttSdkTransport.isClientConnected()

    /**
     * 组装上报请求（供 report / retryPending 复用）
     */
    private suspend fun buildRequest(events: List<UserEventReportIBO>): UserEventReportRequest {
        // The timestamp is taken when the request is built, so a retried batch carries the retry
        // time rather than the time the events were first reported.
        val timestamp = LocationStateFacade.getNetworkTime().timestamp
        return UserEventReportRequest(
            timestamp = timestamp,
            events = events
        )
    }
}
