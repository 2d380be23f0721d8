package state

/**
 * The observers a screen or view registered on observable values: [clear] removes them all at
 * once (when the view goes away), so no value keeps calling a dead screen.
 */
class ScrollStateTracker {

    private val removals = mutableListOf<() -> Unit>()

    fun add(removal: () -> Unit) {
        synchronized(removals) { removals.add(removal) }
    }

    fun clear() {
        val all = synchronized(removals) { removals.toList().also { removals.clear() } }
        all.forEach { it() }
    }
}
