/*
 * Forwards LocationReceiverState observation, reads and transform updates to LocationStore.
 * observe returns the store's Job as is, and state re-reads the store on each access.
 */
package state

import app.chat.store.LocationStore
import app.state2.LocationReceiverState
import kotlinx.coroutines.Job

internal object NotificationHolder {

    private val store: LocationStore = LocationStore

    fun observe(action: suspend (LocationReceiverState) -> Unit): Job = store.dispatch(action)

    val state: LocationReceiverState
        get() = store.state

    fun updateState(transform: (LocationReceiverState) -> LocationReceiverState) {
        store.update(transform)
    }
}
