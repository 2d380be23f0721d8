package navigation.state

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Abstract base class for a back stack manager.
 *
 * It uses [StateFlow] to make the back stack and the set of visible entries observable,
 * and a [ReentrantLock] to guard changes to the back stack list. The actual creation
 * of [NavBackStackEntry] instances is delegated to subclasses.
 */
abstract class BackStackManager {

    var isTransitioning = false

    /**
     * Fair lock: waiting threads acquire it in arrival order.
     */
    val lock = ReentrantLock(true)

    abstract fun createEntry(destination: NavDestination, arguments: Bundle?): NavBackStackEntry

    val backStackState = MutableStateFlow<List<NavBackStackEntry>>(emptyList())
    val visibleEntriesState = MutableStateFlow<Set<NavBackStackEntry>>(emptySet())
    val backStack: StateFlow<List<NavBackStackEntry>> = backStackState.asStateFlow()
    val visibleEntries: StateFlow<Set<NavBackStackEntry>> = visibleEntriesState.asStateFlow()

    /**
     * Adds an entry to the set of visible entries.
     *
     * @param entry The [NavBackStackEntry] to add.
     */
    open fun addVisibleEntry(entry: NavBackStackEntry) {
        // Set addition, so an entry already present (by equals) is not added twice.
        visibleEntriesState.value += entry
    }


    /**
     * Replaces the last entry on the stack that has the same [NavBackStackEntry.id] value as the given entry.
     *
     * The operation is performed within the lock.
     *
     * @param backStackEntry The new [NavBackStackEntry] to place on the stack.
     */
    open fun replaceEntry(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            val list = backStackState.value.toMutableList()

            // A matching entry must exist; otherwise lastIndex is -1 and the assignment below
            // throws.
            val lastIndex = list.indexOfLast { it.id == backStackEntry.id }

            list[lastIndex] = backStackEntry
            backStackState.value = list
        }
    }

    /**
     * Removes the first occurrence of a target entry and every entry after it from the stack.
     *
     * The operation is performed within the lock. If the target is not found,
     * the stack is left unchanged. [inclusive] is not used.
     *
     * @param popUpTo The [NavBackStackEntry] from which on all entries will be removed.
     */
    open fun removeEntriesAbove(popUpTo: NavBackStackEntry, inclusive: Boolean) {
        lock.withLock {
            val currentStack = backStackState.value

            // Matches by equals and takes the first occurrence. For example, [A, B, C, B] with B
            // leaves [A].
            val idx = currentStack.indexOfFirst { it == popUpTo }

            backStackState.value =
                if (idx >= 0) {
                    // The target itself is excluded, so it is removed along with everything after
                    // it.
                    currentStack.subList(0, idx)
                } else {
                    currentStack
                }
        }
    }

    /**
     * Removes the target and the last entry below it from the visible entries, then removes
     * the target and all entries after it from the stack.
     * Does nothing if the target is visible but no longer on the stack.
     *
     * @param popUpTo The entry to pop to.
     * @param inclusive Passed on to [removeEntriesAbove].
     */
    open fun popTo(popUpTo: NavBackStackEntry, inclusive: Boolean) {
        // Uses identity here, while removeEntriesAbove matches by equals.
        if (visibleEntriesState.value.any { it === popUpTo } && backStack.value.none { it === popUpTo }) {
            return
        }
        visibleEntriesState.value = visibleEntriesState.value - popUpTo

        val stack = backStack.value
        // Picks the entry just below the target's last position. For example, [A, B, C] with
        // target C picks B. If the target is not on the stack, lastIndexOf gives -1 and nothing
        // qualifies.
        val lastVisibleAboveHiddenTarget =
            stack.findLast { entry ->
                entry != popUpTo && backStack.value.lastIndexOf(entry) < backStack.value.lastIndexOf(popUpTo)
            }

        if (lastVisibleAboveHiddenTarget != null) {
            visibleEntriesState.value = visibleEntriesState.value - lastVisibleAboveHiddenTarget
        }

        // Runs after the visible set is updated, so the stack is read above before any entries are
        // removed.
        removeEntriesAbove(popUpTo, inclusive)
    }

    /**
     * Appends an entry to the end of the stack within the lock.
     *
     * @param backStackEntry The [NavBackStackEntry] to append.
     */
    open fun push(backStackEntry: NavBackStackEntry) {
        lock.withLock {
            // Runs under the same lock as the other stack writes, so the read and the append
            // happen together.
            backStackState.value += backStackEntry
        }
    }


    /**
     * Removes the current top entry and the given entry from the visible entries, then appends
     * the given entry via [push]. Does nothing if the entry is already visible and on the stack.
     */
    open fun pushWithTransition(backStackEntry: NavBackStackEntry) {
        if (visibleEntriesState.value.any { it === backStackEntry } && backStack.value.any { it === backStackEntry }) {
            return
        }

        val topEntry = backStack.value.lastOrNull()
        // The top is read before the append, so it is the entry being covered.
        if (topEntry != null) visibleEntriesState.value -= topEntry
        visibleEntriesState.value -= backStackEntry

        push(backStackEntry)
    }
}
