/*
 * Runs whatever suspend callback was last set, on the application scope, through a TimerFacade
 * timer registered with a ten-minute delay and a ten-minute interval (600000 ms each). Until
 * setCallback is called, each run does nothing.
 */
package app.background.timer

import app.renratec.bind.app.AppEntry
import app.facade.TimerFacade
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import bind.timer.spi.Startable

object UserEventPendingRetryTimer : Startable {
    val initialDelayMs = 10 * 60 * 1000L
    val retryIntervalMs = 10 * 60 * 1000L
    val timerName = "UserEventPendingRetryTimerImpl"

    val scope: CoroutineScope = AppEntry.scope
    /**
     * The atomic reference lets setCallback replace the callback from any thread, and each run
     * reads the current one.
     */
    private val callbackRef = AtomicReference<(suspend () -> Unit)?>(null)

    fun setCallback(callback: suspend () -> Unit) {
        callbackRef.set(callback)
    }

    suspend fun runCallback() {
        callbackRef.get()?.invoke()
    }

    init {
        TimerFacade.registerTimer(
            timerName,
            scope,
            initialDelayMs,
            retryIntervalMs,
        ) { runCallback() }
    }

    override fun start() {
        TimerFacade.startTimer(timerName)
    }

    fun isRunning() = TimerFacade.isRunning(timerName)
}
