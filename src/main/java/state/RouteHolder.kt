/*
 * Forwards RemoteConfigState to RemoteConfigStore. observe goes through dispatchUpdate, getState
 * goes through currentState, and updates are transforms from the old state to the new one.
 */
package state

import app.chat.store.RemoteConfigStore
import app.state2.RemoteConfigState
import kotlinx.coroutines.Job

internal object RouteHolder {

    private val store: RemoteConfigStore = RemoteConfigStore

    fun observe(action: suspend (RemoteConfigState) -> Unit): Job = store.dispatchUpdate(action)

    fun getState(): RemoteConfigState = store.currentState()

    fun updateState(transform: (RemoteConfigState) -> RemoteConfigState) {
        store.updateState(transform)
    }
}
