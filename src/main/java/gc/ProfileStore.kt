/*
 * Routes RootOverlayFullScreenEffectState reads, transforming updates and launched actions to
 * ConfigStateStore; every call here is a direct delegation.
 */
package gc

import app.state.ConfigStateStore
import app.toast.RootOverlayFullScreenEffectState

object ProfileStore {
    private val store = ConfigStateStore
    fun launch(action: suspend (RootOverlayFullScreenEffectState) -> Unit) = store.dispatch(action)
    fun getValue() = store.currentState()
    fun update(transform: (RootOverlayFullScreenEffectState) -> RootOverlayFullScreenEffectState) =
        store.update(transform)
}
