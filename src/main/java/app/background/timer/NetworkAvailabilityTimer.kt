/*
 * Every 10 seconds, with no initial delay, the TimerFacade timer registered in init under NAME
 * runs the suspend callback last stored by setCallback. It skips the tick when none is set. The
 * object is internal to its module, and isActive() reports whether the facade considers this named
 * timer running.
 */
package app.background.timer

import app.facade.TimerFacade
import app.renratec.bind.app.AppEntry
import bind.timer.spi.Startable
import java.util.concurrent.atomic.AtomicReference

/**
 * Periodic timer registered through TimerFacade that runs the stored callback every 10 s. stop() →
 * TimerFacade.stopTimer.
 */
internal object NetworkAvailabilityTimer : Startable {

    val NAME: String = "NetworkAvailabilityTimerImpl"
    val INITIAL_DELAY_MS: Long = 0L
    val scope = AppEntry.scope
    val PERIOD_MS: Long = 10_000L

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

    fun isActive(): Boolean = TimerFacade.isRunning(NAME)

    override fun start() {
        TimerFacade.startTimer(NAME)
    }

    /** 暂停当前 timer。 */
    override fun stop() {
        TimerFacade.stopTimer(NAME)
    }
}
