package app.bridge2

import util.CacheCleaner

/**
 * reset() only calls CacheCleaner.clean() and returns nothing.
 */
object CacheBridge {
    private val delegate: CacheCleaner = CacheCleaner

    fun reset() {
        delegate.clean()
    }
}
