package app.chat.store

import app.state2.HomeBadgeState
import gb.StateStore
import kotlinx.coroutines.Job

/** Process-wide store for the home badges (FilterHolder). */
object SettingsStore {

    private val store = StateStore(HomeBadgeState())

    /** Runs [action] on the main thread with the current state and again on every change. */
    fun dispatch(action: suspend (HomeBadgeState) -> Unit): Job = store.collectOnMain(action)

    val state: HomeBadgeState
        get() = store.value

    fun update(transform: (HomeBadgeState) -> HomeBadgeState) = store.update(transform)
}
