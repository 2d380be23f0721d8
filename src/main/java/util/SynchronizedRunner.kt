package util

object SynchronizedRunner {
    /**
     * Holds the monitor of lock for the whole action, so callers that share the same lock object run
     * one at a time.
     */
    inline fun <T> runSynchronized(lock: Any, action: () -> T): T {
        return synchronized(lock) {
            action()
        }
    }
}
