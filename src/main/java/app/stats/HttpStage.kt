/*
 * Exposes trigger, which only calls doNothing on PlaceholderHolder.
 */
package app.stats

import app.placeholder.PlaceholderHolder

object HttpStage {
    private val delegate = PlaceholderHolder

    fun trigger() {
        delegate.doNothing()
    }
}
