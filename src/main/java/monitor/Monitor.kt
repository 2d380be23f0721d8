/*
 * Forwards state loads and listener registration to the shared StateStore object, adding no logic
 * of its own.
 */
package monitor

import session.SessionEventBus
import store.StateStore
import state.MonitorState

object Monitor {
    private val store = StateStore

    suspend fun fetchState(): MonitorState {
        return store.load()
    }

    fun addListener(listener: (isEnabled: Boolean, payload: SessionEventBus) -> Unit) {
        store.addListener(listener)
    }
}
