/*
 * Forwards RootOverlayCallFloatingWindowState reads, updates and launched actions to
 * ChatStateStore; launch hands the action to its dispatch unchanged.
 */
package gc

import app.state.ChatStateStore
import app.toast.RootOverlayCallFloatingWindowState

object ChatStore {
    private val store = ChatStateStore
    fun launch(action: suspend (RootOverlayCallFloatingWindowState) -> Unit) = store.dispatch(action)
    fun getValue() = store.currentState()
    fun update(transform: (RootOverlayCallFloatingWindowState) -> RootOverlayCallFloatingWindowState) =
        store.update(transform)
}
