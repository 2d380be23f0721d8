/*
 * Runs a seconds countdown on the main-thread scope by handing business() to TimerFacade as the
 * block for the timer named timerName, with a one-second delay and interval. startCountdown only
 * loads the count and callbacks, so start() must be called afterwards to begin ticking. Each tick
 * decrements the count and reports it, and the final tick clears the state, runs onFinish and
 * stops the timer.
 */
package app.background.timer

import app.facade.TimerFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import bind.timer.spi.Startable

object AutoPictureCountdownTimer : Startable {
    val timerName = "AutoPictureCountdownTimerImpl"
    val initialDelayMs = 1000L
    val tickIntervalMs = 1000L


    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var remainingSeconds = 0
    private var onTick: (suspend (Int) -> Unit)? = null
    private var onFinish: (suspend () -> Unit)? = null

    init {
        TimerFacade.registerTimer(
            timerClassName = timerName,
            scope = scope,
            delayMs = initialDelayMs,
            intervalMs = tickIntervalMs,
        ) { business() }
    }

    suspend fun business() {
        // The count is decremented before it is checked, so startCountdown(3) yields onTick(2),
        // onTick(1), then onFinish, and a count of 0 or less finishes on the first tick.
        remainingSeconds--
        if (remainingSeconds > 0) {
            onTick?.invoke(remainingSeconds)
        } else {
            // Countdown is over: clear the state and stop the timer even if onFinish throws.
            val finish = onFinish
            onTick = null
            onFinish = null
            remainingSeconds = 0
            try {
                finish?.invoke()
            } finally {
                TimerFacade.stopTimer(timerName)
            }
        }
    }

    fun startCountdown(
        seconds: Int,
        onTick: suspend (Int) -> Unit,
        onFinish: suspend () -> Unit,
    ) {
        // Stopping first drops any earlier countdown's callbacks so they cannot fire against the
        // new count.
        stop()
        remainingSeconds = seconds
        this.onTick = onTick
        this.onFinish = onFinish
    }

    override fun start() {
        TimerFacade.startTimer(timerName)
    }

    override fun stop() {
        TimerFacade.stopTimer(timerName)
        remainingSeconds = 0
        onTick = null
        onFinish = null
    }

    fun isRunning() = TimerFacade.isRunning(timerName)
}
