/*
 * Forwards SafeWatchState observation, reads and transform updates to DisplayStore. It holds
 * nothing itself beyond the store reference.
 */
package state

import app.chat.store.DisplayStore
import app.state2.SafeWatchState
import kotlinx.coroutines.Job

internal object ThemeHolder {

    private val store: DisplayStore = DisplayStore

    fun observe(action: suspend (SafeWatchState) -> Unit): Job = store.dispatch(action)

    val state: SafeWatchState
        get() = store.state

    fun updateState(transform: (SafeWatchState) -> SafeWatchState) {
        store.update(transform)
    }
}
