/*
 * Forwards NetworkAvailabilityState to and from NetworkStatusStore. observe subscribes through
 * dispatch, state reads the store on each access, and updateState passes a transform function.
 */
package state

import app.chat.store.NetworkStatusStore
import app.state2.NetworkAvailabilityState
import kotlinx.coroutines.Job

internal object PlayerHolder {

    private val store: NetworkStatusStore = NetworkStatusStore

    fun observe(action: suspend (NetworkAvailabilityState) -> Unit): Job = store.dispatch(action)

    val state: NetworkAvailabilityState
        get() = store.state

    fun updateState(transform: (NetworkAvailabilityState) -> NetworkAvailabilityState) {
        store.update(transform)
    }
}
