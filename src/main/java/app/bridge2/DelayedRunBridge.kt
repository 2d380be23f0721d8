package app.bridge2

import util.DelayUtil

object DelayedRunBridge {
    private val delegate: DelayUtil = DelayUtil

    /**
     * Suspends through the delegate's delay before running the callback.
     */
    suspend fun runDelayed(delayMs: Long, callback: suspend () -> Unit) {
        delegate.delay(delayMs, callback)
    }
}
