/*
 * Forwards ChatThemeState observation and reads to ChatInputStore, keeping no copy of the state.
 */
package state

import app.chat.store.ChatInputStore
import app.state2.ChatThemeState
import kotlinx.coroutines.Job

/**
 * Facade over the chat input store.
 */
internal object FeatureStateHolder {

    private val store: ChatInputStore = ChatInputStore

    fun observe(action: suspend (ChatThemeState) -> Unit): Job = store.collect(action)

    fun getState(): ChatThemeState = store.getState()

    /**
     * Unlike the sibling holders, this hands the store a finished state value rather than a
     * transform, even though the store method is named updateState.
     */
    fun setState(state: ChatThemeState) {
        store.updateState(state)
    }
}
