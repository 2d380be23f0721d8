/*
 * Runs the callback last stored by setCallback on a TimerFacade timer registered in init under
 * NAME. It fires first after a 5-second initial delay and then every 5 seconds on AppEntry.scope.
 * start() and stop() forward to the facade by that name, and ticks do nothing without a callback.
 */
package app.background.timer

import app.facade.TimerFacade
import app.renratec.bind.app.AppEntry
import bind.timer.spi.Startable
import java.util.concurrent.atomic.AtomicReference

/**
 * 职责：移动性监听超时定时器，每 5 秒调用一次已设置的 callback。
 * stop() → TimerFacade.stopTimer。
 */
object MotionListenerTimeoutTimer : Startable {

    val NAME: String = "MotionListenerTimeoutTimerImpl"
    val scope = AppEntry.scope
    val INITIAL_DELAY_MS: Long = 5_000L
    val PERIOD_MS: Long = 5_000L

    private val callback = AtomicReference<(suspend () -> Unit)?>(null)

    init {
        TimerFacade.registerTimer(NAME, scope, INITIAL_DELAY_MS, PERIOD_MS) {
            invokeCallback()
        }
    }

    fun setCallback(callback: suspend () -> Unit) {
        this.callback.set(callback)
    }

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
