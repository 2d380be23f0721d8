package app.bridge2

import util.SynchronizedRunner

object ActionBridge {
    private val delegate: SynchronizedRunner = SynchronizedRunner

    /**
     * Runs action while holding the monitor of lock and returns its result.
     */
    fun <T> runSynchronized(lock: Any, action: () -> T): T =
        delegate.runSynchronized(lock, action)
}
