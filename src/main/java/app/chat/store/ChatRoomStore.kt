/*
 * Holds one ChatPresenceState in a StateStore and lets callers collect it, read its current value,
 * or update it by transforming the current state.
 */
package app.chat.store

import app.state2.ChatPresenceState
import gb.StateStore
import kotlinx.coroutines.Job

object ChatRoomStore {
    private val store = StateStore(ChatPresenceState())

    fun collect(action: suspend (ChatPresenceState) -> Unit): Job {
        return store.collect(action)
    }

    fun getState(): ChatPresenceState {
        return store.value
    }

    fun updateState(transform: (ChatPresenceState) -> ChatPresenceState) {
        store.update(transform)
    }
}
