/*
 * Thin facade over UserStateStore for RootOverlayToastState: value reads, transforming updates and
 * dispatched actions.
 */
package gc

import app.state.UserStateStore
import app.toast.RootOverlayToastState

object NotifyStore {
    private val store = UserStateStore
    fun launch(action: suspend (RootOverlayToastState) -> Unit) = store.dispatch(action)
    fun getValue() = store.currentState()
    fun update(transform: (RootOverlayToastState) -> RootOverlayToastState) = store.update(transform)
}
