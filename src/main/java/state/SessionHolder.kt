/*
 * Routes ChatPresenceState observation, reads and transform updates to ChatRoomStore. getState is
 * a function call, so each call fetches the store's current value.
 */
package state

import app.chat.store.ChatRoomStore
import app.state2.ChatPresenceState
import kotlinx.coroutines.Job

/**
 * Facade over the room presence store.
 */
internal object SessionHolder {

    private val store: ChatRoomStore = ChatRoomStore

    fun observe(action: suspend (ChatPresenceState) -> Unit): Job = store.collect(action)

    fun getState(): ChatPresenceState = store.getState()

    fun updateState(transform: (ChatPresenceState) -> ChatPresenceState) {
        store.updateState(transform)
    }
}
