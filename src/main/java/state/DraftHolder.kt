/*
 * Passes DaysTogetherState observation, reads and updates straight to ChatHeaderStore, keeping
 * only the store reference.
 */
package state

import app.chat.store.ChatHeaderStore
import app.state2.DaysTogetherState
import kotlinx.coroutines.Job

/**
 * Facade over the chat header store.
 */
internal object DraftHolder {

    private val store: ChatHeaderStore = ChatHeaderStore

    fun observe(action: suspend (DaysTogetherState) -> Unit): Job = store.collect(action)

    fun getState(): DaysTogetherState = store.getState()

    /**
     * Takes a function from the old state to the new one, not a finished state, and hands it to
     * the store as is.
     */
    fun updateState(transform: (DaysTogetherState) -> DaysTogetherState) {
        store.updateState(transform)
    }
}
