/*
 * Holds AutoCloseable resources, either plain or under a string key, and closes every stored one
 * when close is called. Both collections are guarded by one lock. The volatile closed flag makes
 * any add that comes after close shut the new resource at once instead of storing it.
 */
package app.scope

class CloseableRegistry {

    @Volatile
    private var closed = false
    private val lock = Any()
    private val keyedCloseables = mutableMapOf<String, AutoCloseable>()
    private val closeables = mutableSetOf<AutoCloseable>()

    fun addCloseable(closeable: AutoCloseable) {
        if (closed) return closeResource(closeable)
        synchronized(lock) {
            closeables += closeable
        }
    }

    /**
     * Storing under an existing key closes the displaced resource outside the lock; when put
     * returns null there is nothing to close.
     */
    fun addKeyedCloseable(key: String, closeable: AutoCloseable) {
        if (closed) return closeResource(closeable)

        // Closes the closeable previously stored under the same key
        closeResource(synchronized(lock) { keyedCloseables.put(key, closeable) })
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : AutoCloseable> getKeyedCloseable(key: String): T? = synchronized(lock) {
        keyedCloseables[key] as T?
    }

    fun close() {
        if (closed) return
        closed = true
        synchronized(lock) {
            for (item in keyedCloseables.values) closeResource(item)
            for (item in closeables) closeResource(item)
            closeables.clear()
        }
    }

    private fun closeResource(closeable: AutoCloseable?) {
        try {
            closeable?.close()
        } catch (ex: Exception) {
            throw RuntimeException(ex)
        }
    }
}
