/*
 * Runs the last set suspend callback on the main-thread scope through a TimerFacade timer
 * registered with no initial delay and a one-second interval. start and stop go straight to
 * TimerFacade by timerName, and with no callback set a tick does nothing.
 */
package app.background.timer

import app.facade.TimerFacade
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import bind.timer.spi.Startable

object VoiceCallSessionTimer : Startable {
    val initialDelayMs = 0L
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val intervalMs = 1000L
    val timerName = "VoiceCallSessionTimerImpl"

    /**
     * setCallback replaces the previous callback, and each tick reads the current one.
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
            timerClassName = timerName,
            scope = scope,
            delayMs = initialDelayMs,
            intervalMs = intervalMs,
        ) { runCallback() }
    }

    override fun start() {
        TimerFacade.startTimer(timerName)
    }

    override fun stop() {
        TimerFacade.stopTimer(timerName)
    }

    fun isRunning() = TimerFacade.isRunning(timerName)
}
