/*
 * Holds one DaysTogetherState in a StateStore; collect subscribes an action, getState reads the
 * current value, and updateState applies a transform to it.
 */
package app.chat.store

import app.state2.DaysTogetherState
import gb.StateStore
import kotlinx.coroutines.Job

object ChatHeaderStore {
    private val store = StateStore(DaysTogetherState())

    fun collect(action: suspend (DaysTogetherState) -> Unit): Job {
        return store.collect(action)
    }

    fun getState(): DaysTogetherState {
        return store.value
    }

    fun updateState(transform: (DaysTogetherState) -> DaysTogetherState) {
        store.update(transform)
    }
}
