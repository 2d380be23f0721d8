/*
 * Runs one injected suspend action every ten seconds, starting immediately, under a named timer
 * that, unlike the others here, can also be stopped and queried. The action lives in an
 * AtomicReference, so a later setCallback replaces the earlier one for subsequent ticks.
 */
package app.background.timer

import app.renratec.bind.app.AppEntry
import app.facade.TimerFacade
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import bind.timer.spi.Startable

/**
 * 实时定位定时器
 *
 * 每 10 秒执行一次通过 setCallback 注入的回调
 */
object RealTimeLocationTimer : Startable {

    val scope: CoroutineScope = AppEntry.scope

    val initialDelay: Long = 0L

    /** 每 10 秒执行一次 */
    val period: Long = 10_000L

    val name: String = "RealTimeLocationTimerImpl"

    /** 实时定位回调 */
    private val callback = AtomicReference<(suspend () -> Unit)?>(null)

    fun setCallback(action: suspend () -> Unit) {
        callback.set(action)
    }

    suspend fun invokeCallback() {
        // With no action set, a tick does nothing.
        callback.get()?.invoke()
    }

    /** 供外部查询定时器是否处于运行状态 */
    fun isRunning(): Boolean = TimerFacade.isRunning(name)

    init {
        TimerFacade.registerTimer(name, scope, initialDelay, period) {
            invokeCallback()
        }
    }

    override fun start() {
        TimerFacade.startTimer(name)
    }

    override fun stop() {
        TimerFacade.stopTimer(name)
    }
}
