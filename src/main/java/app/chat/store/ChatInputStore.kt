/*
 * Wraps one ChatThemeState in a StateStore; updateState overwrites the whole state with the given
 * value instead of transforming the current one.
 */
package app.chat.store

import app.state2.ChatThemeState
import gb.StateStore
import kotlinx.coroutines.Job

object ChatInputStore {
    private val store = StateStore(ChatThemeState())

    fun collect(action: suspend (ChatThemeState) -> Unit): Job {
        return store.collect(action)
    }

    fun getState(): ChatThemeState {
        return store.value
    }

    fun updateState(state: ChatThemeState) {
        store.update { state }
    }
}
