/*
 * Runs the callback last given to setCallback once a minute, with no initial delay, through a
 * TimerFacade timer registered in init under NAME. start() and stop() forward to the facade by
 * that name. isActive() asks the facade whether the named timer is running.
 */
package app.background.timer

import app.facade.TimerFacade
import app.renratec.bind.app.AppEntry
import bind.timer.spi.Startable
import java.util.concurrent.atomic.AtomicReference

/**
 * 断线提醒定时器（每分钟触发一次）
 * 职责：通过 TimerFacade 每分钟调用一次已设置的 callback。
 * stop() → TimerFacade.stopTimer。
 */
object DisconnectReminderTimer : Startable {

    val NAME: String = "DisconnectReminderTimerImpl"
    val INITIAL_DELAY_MS: Long = 0L
    val scope = AppEntry.scope
    val PERIOD_MS: Long = 60_000L

    private val callback = AtomicReference<(suspend () -> Unit)?>(null)

    init {
        TimerFacade.registerTimer(NAME, scope, INITIAL_DELAY_MS, PERIOD_MS) {
            invokeCallback()
        }
    }

    /**
     * This replaces any earlier callback, so the next tick runs the new one.
     */
    fun setCallback(callback: suspend () -> Unit) {
        this.callback.set(callback)
    }

    suspend fun invokeCallback() {
        callback.get()?.invoke()
    }

    fun isActive(): Boolean = TimerFacade.isRunning(NAME)

    override fun start() {
        TimerFacade.startTimer(NAME)
    }

    /** 暂停当前 timer。 */
    override fun stop() {
        TimerFacade.stopTimer(NAME)
    }
}
