/*
 * Samples network time on a registered timer and treats a gap of more than five minutes between
 * two consecutive samples as a period in which the app was frozen. All detection state lives in
 * the fields below and is read and written only inside runSynchronized(lock). On the first gap of
 * a period it records where the freeze began and requests a no-network duration report. Once a
 * sample arrives at least a minute after the latest gap, it reports the interval as an APP_FROZEN
 * user event, submits a FROZEN_REPORT reason and clears the state. The reporting calls run after
 * the lock is released.
 */
package app.background.timer

import app.renratec.bind.business.ibo.UserEventReportIBO
import app.bridge.CountdownFacade
import app.bridge.LocationStateFacade
import app.bridge.ReasonFacade
import app.bridge.UserEventFacade
import gateway.BackgroundLifecycleCache
import enums.ReportEventType
import app.facade.TimerFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import flow.ReasonType
import app.bridge2.DateBridge
import app.bridge2.ActionBridge
import bind.timer.spi.Startable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object BackgroundLifecycleFrozenDetectionTimer : Startable {

    val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * The five-minute threshold in business is far above this interval, so ordinary sampling never
     * counts as a gap.
     */
    val sampleIntervalMs: Long = TimeUnit.SECONDS.toMillis(5)
    val reportDelayMs: Long = TimeUnit.SECONDS.toMillis(10)
    val timerName: String = "BackgroundLifecycleFrozenDetectionTimerImpl"

    private val lock = Any()
    /**
     * Zero means no sample has been taken yet, so the first call after start or reset can never
     * register a gap.
     */
    private var lastTickMs: Long = 0
    /**
     * Time of the sample that ended the most recent gap; the one-minute quiet window is measured
     * from it.
     */
    private var lastActiveTickMs: Long = 0
    /**
     * The last sample taken before the first gap of the current period, later reported as the
     * freeze start.
     */
    private var backgroundStartMs: Long = 0
    private var lastSeenBackgroundMs: Long = 0
    private var frozen: Boolean = false

    init {
        TimerFacade.registerTimer(timerName, scope, sampleIntervalMs, reportDelayMs) { business() }
    }

    // 采样间隔超过 5 分钟视为应用被冻结；冻结后正常运行满 1 分钟时上报冻结区间
    suspend fun business() {
        var reportStartMs: Long? = null
        var reportEndMs: Long? = null
        var needFilterThroughTs: Long? = null
        // Read before taking the lock, so the network-time call never runs while the state is
        // held.
        val now = LocationStateFacade.getNetworkTime().timestamp
        ActionBridge.runSynchronized(lock) {
            // abs makes a backward clock jump of more than five minutes count as a gap too; e.g.
            // lastTickMs 1,000,000 and now 1,400,000 gives 400,000 > 300,000.
            val delta = abs(now - lastTickMs)
            if (lastTickMs > 0 && delta > TimeUnit.MINUTES.toMillis(5)) {
                if (!frozen) {
                    frozen = true
                    backgroundStartMs = lastTickMs
                    // Uses the cached running timestamp only when it is present and not later than
                    // lastTickMs; otherwise it falls back to lastTickMs.
                    lastSeenBackgroundMs = DateBridge.normalizeTimestamp(BackgroundLifecycleCache.getBackgroundLifecycle()?.runningTimestamp)
                        ?.takeIf { it <= lastTickMs }
                        ?: lastTickMs
                    // Assigned only on the first gap of a frozen period, so the no-network duration
                    // is reported once per period, outside the lock.
                    needFilterThroughTs = lastSeenBackgroundMs
                }
                // Every gap, including later ones in the same period, moves this forward, so the
                // one-minute wait before reporting restarts.
                lastActiveTickMs = now
            } else if (frozen && now - lastActiveTickMs >= TimeUnit.MINUTES.toMillis(1)) {
                // Example: gap seen at T, then samples at T+5s, T+10s…; the first sample with now
                // − T ≥ 60,000 reports [backgroundStartMs, T].
                reportStartMs = backgroundStartMs
                reportEndMs = lastActiveTickMs
                // resetState zeroes lastTickMs, but the assignment below restores it to now, so
                // the next sample still has a baseline.
                resetState()
            }
            lastTickMs = now
        }
        needFilterThroughTs?.let {
            CountdownFacade.reportNoNetworkDuration(it)
        }
        // Both values are set together, so either return means no frozen period was completed on
        // this tick.
        val start = reportStartMs ?: return
        val end = reportEndMs ?: return
        reportFrozenRecognition(startTimestampMs = start, endTimestampMs = end)
    }

    // 将系统休眠上报给后台
    private suspend fun reportFrozenEvent(startTimestampMs: Long?, endTimestampMs: Long?, remark: String?) {
        // A null start reports nothing.
        val ts = startTimestampMs ?: return
        UserEventFacade.reportUserEvent(
            UserEventReportIBO(
                ReportEventType.APP_FROZEN.value,
                ts,
                endTimestampMs,
                remark,
            )
        )
    }

    private suspend fun reportFrozenRecognition(startTimestampMs: Long, endTimestampMs: Long) {
        // Drops non-positive or inverted intervals, so neither the event nor the reason is sent
        // for them.
        if (startTimestampMs <= 0 || endTimestampMs <= 0 || endTimestampMs < startTimestampMs) return
        reportFrozenEvent(
            startTimestampMs = startTimestampMs,
            endTimestampMs = endTimestampMs,
            remark = null,
        )

        // Reached only after reportFrozenEvent has returned, so the reason follows the event
        // report.
        ReasonFacade.submitReason(ReasonType.FROZEN_REPORT)
    }

    private fun resetState() {
        lastTickMs = 0
        lastActiveTickMs = 0
        backgroundStartMs = 0
        lastSeenBackgroundMs = 0
        frozen = false
    }

    override fun start() {
        TimerFacade.startTimer(timerName)
    }
}
