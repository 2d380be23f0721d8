package app.chat.store

import app.state2.PermissionCheckerState
import gb.StateStore
import kotlinx.coroutines.Job

/** Process-wide store for the permission checker state (CallHolder). */
object FeatureFlagStore {

    private val store = StateStore(PermissionCheckerState())

    /** Runs [action] on the main thread with the current state and again on every change. */
    fun dispatch(action: suspend (PermissionCheckerState) -> Unit): Job = store.collectOnMain(action)

    val state: PermissionCheckerState
        get() = store.value

    fun update(transform: (PermissionCheckerState) -> PermissionCheckerState) = store.update(transform)
}
