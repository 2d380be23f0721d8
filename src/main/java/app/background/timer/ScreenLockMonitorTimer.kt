/*
 * Polls the lock state every ten seconds on its own main-dispatcher scope and reports how long the
 * screen stayed locked. Two fields carry state between ticks: the last seen lock state and the
 * network time at which locking was first seen. Only a locked-to-unlocked change reports, and only
 * if the lock lasted at least the shortest threshold. Lock and unlock times are taken at the
 * polling tick, so each can be up to one period late.
 */
package app.background.timer

import app.renratec.bind.business.ibo.UserEventReportIBO
import app.bridge.LocationStateFacade
import app.bridge.UserEventFacade
import enums.ReportEventType
import app.facade.TimerFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import sensor.ScreenLockSensor
import bind.timer.spi.Startable
import app.bridge2.DateBridge

/**
 * 锁屏监控定时器
 * 定时轮询检测锁屏状态变化，计算锁屏持续时长并上报
 */
object ScreenLockMonitorTimer : Startable {

    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    val initialDelay: Long = 0L

    /** 每 10 秒轮询一次 */
    val period: Long = 10_000L

    val name: String = "ScreenLockMonitorTimerImpl"

    /** 各档持续锁屏阈值（毫秒） */
    private val thresholds = listOf(
        DateBridge.secondsToMillis(3600),   // 1 小时
        DateBridge.secondsToMillis(1800),   // 30 分钟
        DateBridge.secondsToMillis(900),    // 15 分钟
        DateBridge.secondsToMillis(600),    // 10 分钟
        DateBridge.secondsToMillis(300),    // 5 分钟
    )

    // 上次锁屏状态及锁屏开始时间
    private var wasLocked = false
    /**
     * Zero means no lock start has been recorded; the unlock branch checks for it before computing
     * a duration.
     */
    private var lastLockTime = 0L

    /** 轮询检测锁屏状态变化 */
    suspend fun monitorScreenLock() {
        val isCurrentLocked = ScreenLockSensor.isLocked()

        // Acts only on a change; repeated ticks in the same state leave both fields untouched.
        // Since wasLocked starts false, a screen already locked at the first tick counts as a lock
        // starting then.
        if (isCurrentLocked != wasLocked) {
            if (isCurrentLocked) {
                // 从解锁 -> 锁屏，记录锁屏开始时间
                lastLockTime = LocationStateFacade.getNetworkTime().timestamp
            } else {
                // 从锁屏 -> 解锁，计算锁屏时长并上报
                if (lastLockTime != 0L) {
                    val lockedDuration = LocationStateFacade.getNetworkTime().timestamp - lastLockTime
                    reportLockDuration(lockedDuration)
                }
            }
            wasLocked = isCurrentLocked
        }
    }

    /** 遍历阈值列表，命中最长的一档上报 */
    private suspend fun reportLockDuration(lockedDuration: Long) {
        // For a 1,200-second lock, the 3,600- and 1,800-second tiers fail and the 900-second tier
        // matches, so one event is sent. Below 300 seconds nothing is sent; the event carries the
        // start and end times, not the tier.
        for (threshold in thresholds) {
            if (lockedDuration >= threshold) {
                // The end time is read fresh, so it can be slightly later than the timestamp used
                // to compute lockedDuration.
                val currentTime = LocationStateFacade.getNetworkTime().timestamp
                UserEventFacade.reportUserEvent(
                    UserEventReportIBO(
                        event = ReportEventType.CONTINUOUS_SCREEN_LOCK.eventCode(),
                        startTime = lastLockTime,
                        endTime = currentTime,
                    )
                )
                break
            }
        }
    }

    init {
        TimerFacade.registerTimer(name, scope, initialDelay, period) {
            monitorScreenLock()
        }
    }

    override fun start() {
        TimerFacade.startTimer(name)
    }
}
