/*
 * Forwards reads, transforming updates and launched actions on RootOverlayPanelState straight to
 * ProfileStateStore, with no added logic.
 */
package gc

import app.state.ProfileStateStore
import app.toast.RootOverlayPanelState

object CartStore {
    private val store = ProfileStateStore
    fun launch(action: suspend (RootOverlayPanelState) -> Unit) = store.dispatch(action)
    fun getValue() = store.currentState()
    fun update(transform: (RootOverlayPanelState) -> RootOverlayPanelState) = store.update(transform)
}
