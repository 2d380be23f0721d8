/*
 * Passes reads, updates and launched actions on RootOverlayLoadingState through to
 * SettingsStateStore, its only backing store.
 */
package gc

import app.state.SettingsStateStore
import app.toast.RootOverlayLoadingState

object FeedStore {
    private val store = SettingsStateStore
    fun launch(action: suspend (RootOverlayLoadingState) -> Unit) = store.dispatch(action)
    fun getValue() = store.currentState()
    fun update(transform: (RootOverlayLoadingState) -> RootOverlayLoadingState) = store.update(transform)
}
