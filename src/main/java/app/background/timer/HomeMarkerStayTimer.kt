/*
 * Every 30 seconds, with no initial delay, a TimerFacade timer registered in init calls the
 * callback most recently passed to scheduleCallback, which here fulfils CallbackStartable. Until a
 * callback is set, ticks do nothing. start() and stop() address the facade timer by NAME.
 */
package app.background.timer

import app.facade.TimerFacade
import app.renratec.bind.app.AppEntry
import bind.timer.spi.CallbackStartable
import java.util.concurrent.atomic.AtomicReference

/**
 * 主驻点停留定时器
 * 职责：通过 TimerFacade 每 30 秒调用一次已设置的 callback。
 * 所有权：CallbackStartable 收口 callback 更新。
 * stop() → TimerFacade.stopTimer。
 */
object HomeMarkerStayTimer : CallbackStartable {

    val NAME: String = "HomeMarkerStayTimerImpl"
    val INITIAL_DELAY_MS: Long = 0L
    val scope = AppEntry.scope
    val PERIOD_MS: Long = 30_000L

    private val callback = AtomicReference<(suspend () -> Unit)?>(null)

    init {
        TimerFacade.registerTimer(NAME, scope, INITIAL_DELAY_MS, PERIOD_MS) {
            invokeCallback()
        }
    }

    override fun scheduleCallback(callback: suspend () -> Unit) {
        HomeMarkerStayTimer.callback.set(callback)
    }

    /**
     * The reference is read at tick time, so a callback swapped while running takes effect on the
     * next tick.
     */
    suspend fun invokeCallback() {
        callback.get()?.invoke()
    }

    override fun start() {
        TimerFacade.startTimer(NAME)
    }

    /** 暂停当前 timer。 */
    override fun stop() {
        TimerFacade.stopTimer(NAME)
    }
}
