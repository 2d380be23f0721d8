package bind.timer.spi

import app.motion.events.ScreenStatusResult
import query.ScreenQuery

/**
 * A background timer of app.background.timer: each registers itself with TimerFacade when first
 * used; start() runs it and stop() pauses it. The status timers take the callbacks that receive
 * their readings, and the screen timer follows the app between foreground and background.
 */
interface Startable {
    fun start()

    fun stop() {}

    fun setCallbackProvider(provider: () -> List<suspend (t: ScreenQuery) -> Unit>) {}

    fun setQueryProvider(provider: () -> List<suspend (ScreenQuery) -> Unit>) {}

    fun setResultCallback(callback: suspend (ScreenStatusResult) -> Unit) {}

    fun onForegroundResumed() {}

    fun onForegroundPaused() {}
}
