package app.chat.store

import enums.NetworkStatus
import app.state2.NetworkAvailabilityState
import gb.StateStore
import kotlinx.coroutines.Job

/** Process-wide store for the network availability (PlayerHolder); it starts as OK until a check says otherwise. */
object NetworkStatusStore {

    private val store = StateStore(NetworkAvailabilityState(status = NetworkStatus.OK))

    /** Runs [action] on the main thread with the current state and again on every change. */
    fun dispatch(action: suspend (NetworkAvailabilityState) -> Unit): Job = store.collectOnMain(action)

    val state: NetworkAvailabilityState
        get() = store.value

    fun update(transform: (NetworkAvailabilityState) -> NetworkAvailabilityState) = store.update(transform)
}
