/*
 * Holds one value of T in a MutableStateFlow. Collectors run as coroutines in AppEntry.scope, some
 * on the main dispatcher, and each returned Job cancels its collector. Writes go through update's
 * compare-and-set loop.
 */
package gb

import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class StateStore<T>(initValue: T) {
    private val state = MutableStateFlow(initValue)
    private val flow: StateFlow<T> = state

    /**
     * StateFlow delivers the current value first, then later distinct values, possibly skipping
     * some that change quickly.
     */
    fun collect(action: suspend (T) -> Unit): Job {
        return AppEntry.scope.launch { state.collect(action) }
    }

    // Skips the current value and passes each later change together with the value before it
    fun collectOldNewOnMain(action: suspend (old: T, new: T) -> Unit): Job {
        return AppEntry.scope.launch(Dispatchers.Main) {
            var old = state.value
            state.drop(1).collect { new ->
                action(old, new)
                old = new
            }
        }
    }

    fun collectOnMain(action: suspend (T) -> Unit): Job {
        return AppEntry.scope.launch(Dispatchers.Main) { state.collect(action) }
    }

    val value get() = state.value
    fun update(transform: (T) -> T) {
        // Retries whenever another writer changed the value between the read and the set, so
        // transform may run several times and should be free of side effects.
        while (true) {
            val value = state.value
            val newValue = transform(value)
            if (state.compareAndSet(value, newValue)) {
                break
            }
        }
    }
}
