/*
 * A TimerFacade timer runs on AppEntry.scope, registered once in init under NAME with a 5-second
 * initial delay and a 5-second period. Each tick calls the callback last stored by setCallback,
 * and an unset callback makes the tick a no-op.
 */
package app.background.timer

import app.facade.TimerFacade
import app.renratec.bind.app.AppEntry
import bind.timer.spi.Startable
import java.util.concurrent.atomic.AtomicReference

/**
 * 职责：定位上传兜底定时器，每 5 秒调用一次已设置的 callback。
 * stop() → TimerFacade.stopTimer。
 */
object LocationUploaderFallbackTimer : Startable {

    val NAME: String = "LocationUploaderFallbackTimerImpl"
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
