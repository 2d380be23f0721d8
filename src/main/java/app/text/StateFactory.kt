/*
 * Creates a new EmptyState on each createEmptyState call.
 */
package app.text

object StateFactory {
    fun createEmptyState() = EmptyState()
}
