/*
 * Registers a TimerFacade timer in init with a 5-second initial delay and a 5-second period. Each
 * tick runs the stored suspend callback if one is set. setCallback stores it atomically, start()
 * and stop() forward by NAME, and isActive() reports the facade's running state for that name.
 */
package app.background.timer

import app.facade.TimerFacade
import app.renratec.bind.app.AppEntry
import bind.timer.spi.Startable
import java.util.concurrent.atomic.AtomicReference

/**
 * 职责：通过 TimerFacade 管理定位 listener 持续采点定时器，每 5 秒调用一次已设置的 callback。
 * stop() → TimerFacade.stopTimer。
 */
object LocationListenerContinuousTimer : Startable {

    val NAME: String = "LocationListenerContinuousTimerImpl"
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

    /**
     * With no callback set, this returns immediately and the tick is a no-op.
     */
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
