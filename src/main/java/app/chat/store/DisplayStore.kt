package app.chat.store

import app.state2.SafeWatchState
import gb.StateStore
import kotlinx.coroutines.Job

/** Process-wide store for the safe watch state (ThemeHolder). */
object DisplayStore {

    private val store = StateStore(SafeWatchState())

    /** Runs [action] on the main thread with the current state and again on every change. */
    fun dispatch(action: suspend (SafeWatchState) -> Unit): Job = store.collectOnMain(action)

    val state: SafeWatchState
        get() = store.value

    fun update(transform: (SafeWatchState) -> SafeWatchState) = store.update(transform)
}
