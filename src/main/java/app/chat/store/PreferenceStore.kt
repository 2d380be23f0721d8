package app.chat.store

import app.state2.HomeBannerState
import gb.StateStore
import kotlinx.coroutines.Job

/** Process-wide store for the home banner (SearchHolder). */
object PreferenceStore {

    private val store = StateStore(HomeBannerState())

    /** Runs [action] on the main thread with the current state and again on every change. */
    fun dispatch(action: suspend (HomeBannerState) -> Unit): Job = store.collectOnMain(action)

    val state: HomeBannerState
        get() = store.value

    fun update(transform: (HomeBannerState) -> HomeBannerState) = store.update(transform)
}
