/*
 * Runs a 5-second periodic timer through TimerFacade. Each tick calls whatever suspend callback
 * was last stored, and does nothing while none is set. The timer is registered once in the
 * object's init, so the first access to the object registers it under NAME; start() and stop()
 * then address it by that name.
 */
package app.background.timer

import app.facade.TimerFacade
import bind.timer.spi.Startable
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 职责：通过 TimerFacade 管理聊天在线状态定时器，每 5 秒调用一次已设置的 callback。
 * stop() → TimerFacade.stopTimer。
 */
object ChatPresenceTimer : Startable {

    val NAME: String = "ChatPresenceTimerImpl"
    val INITIAL_DELAY_MS: Long = 0L
    /**
     * This scope is passed to registerTimer. It is built on Dispatchers.Main rather than taken
     * from AppEntry.scope like the other timers.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    val PERIOD_MS: Long = 5_000L

    private val callback = AtomicReference<(suspend () -> Unit)?>(null)

    init {
        TimerFacade.registerTimer(NAME, scope, INITIAL_DELAY_MS, PERIOD_MS) {
            invokeCallback()
        }
    }

    fun scheduleCallback(callback: suspend () -> Unit) {
        ChatPresenceTimer.callback.set(callback)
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
