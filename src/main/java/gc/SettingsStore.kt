/*
 * Exposes RootOverlayDialogState from SessionStateStore, forwarding reads, transforming updates
 * and dispatched actions unchanged.
 */
package gc

import app.state.SessionStateStore
import app.toast.RootOverlayDialogState

object SettingsStore {
    private val store = SessionStateStore
    fun launch(action: suspend (RootOverlayDialogState) -> Unit) = store.dispatch(action)
    fun getValue() = store.currentState()
    fun update(transform: (RootOverlayDialogState) -> RootOverlayDialogState) = store.update(transform)
}
