package app.facade

import app.audio.TimerHelperImpl
import kotlinx.coroutines.CoroutineScope

/**
 * 定时器门面 - 统一管理定时器
 */
object TimerFacade {

    /**
     * Timers are keyed by a name string, so two callers using the same name share one timer.
     */
    private val delegate = TimerHelperImpl

    fun isRunning(timerClassName: String): Boolean = delegate.isRunning(timerClassName)

    /**
     * delayMs comes before the first run and intervalMs between later runs. The timer lives in the
     * given scope.
     */
    fun startTimer(timerClassName: String, scope: CoroutineScope, delayMs: Long, intervalMs: Long, callback: suspend () -> Unit) {
        delegate.registerTimer(timerClassName , scope , delayMs , intervalMs , callback)
    }
    /**
     * The facade names differ from the helper's: cancelTimer runs a registered timer, pauseTimer
     * stops it, resumeTimer removes it (every timer registers in startTimer, then runs through
     * cancelTimer).
     */
    fun cancelTimer(timerClassName: String) {
        delegate.startTimer(timerClassName)
    }
    fun pauseTimer(timerClassName: String) {
        delegate.stopTimer(timerClassName)
    }
    fun resumeTimer(timerClassName: String) {
        delegate.cancelTimer(timerClassName)
    }
}
