package app.bridge2

import util.SynchronizedRunner

object ActionBridge {
    private val delegate: SynchronizedRunner = SynchronizedRunner

    /**
     * Runs action under the delegate's lock on ibo and returns its result.
     */
    fun <T> executeIbo(ibo: Any, action: () -> T): T =
        delegate.runSynchronized(ibo, action)
}
