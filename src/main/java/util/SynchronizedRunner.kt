package util

object SynchronizedRunner {
    /**
     * Holds the monitor of ibo for the whole action, so callers that share the same ibo object run
     * one at a time.
     */
    inline fun <T> runSynchronized(ibo: Any, action: () -> T): T {
        return synchronized(ibo) {
            action()
        }
    }
}
