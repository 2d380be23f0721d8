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
    fun registerTimer(timerClassName: String, scope: CoroutineScope, delayMs: Long, intervalMs: Long, callback: suspend () -> Unit) {
        delegate.registerTimer(timerClassName , scope , delayMs , intervalMs , callback)
    }
    /**
     * startTimer runs a registered timer, stopTimer stops it, cancelTimer removes it (every timer
     * registers in registerTimer, then runs through startTimer).
     */
    fun startTimer(timerClassName: String) {
        delegate.startTimer(timerClassName)
    }
    fun stopTimer(timerClassName: String) {
        delegate.stopTimer(timerClassName)
    }
    fun cancelTimer(timerClassName: String) {
        delegate.cancelTimer(timerClassName)
    }
}
