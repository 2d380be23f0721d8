package app.chat.store

import app.state2.LocationReceiverState
import gb.StateStore
import kotlinx.coroutines.Job

/** Process-wide store for the received self and partner locations (NotificationHolder). */
object LocationStore {

    private val store = StateStore(LocationReceiverState())

    /** Runs [action] on the main thread with the current state and again on every change. */
    fun dispatch(action: suspend (LocationReceiverState) -> Unit): Job = store.collectOnMain(action)

    val state: LocationReceiverState
        get() = store.value

    fun update(transform: (LocationReceiverState) -> LocationReceiverState) = store.update(transform)
}
