/*
 * Keeps the loading overlay state in a process-wide StateStore; update changes it, dispatch
 * watches it on the main thread, and currentState reads it.
 */
package app.state

import gb.StateStore
import app.toast.RootOverlayLoadingState
import kotlinx.coroutines.Job

object SettingsStateStore {

    @JvmField
    val store = StateStore(defaultState())

    fun update(mutation: (RootOverlayLoadingState) -> RootOverlayLoadingState) =
        store.update(mutation)

    fun dispatch(effect: suspend (RootOverlayLoadingState) -> Unit): Job =
        store.collectOnMain(effect)

    fun currentState(): RootOverlayLoadingState = store.value

    /**
     * Starts hidden with rotation off and an empty message.
     */
    fun defaultState() = RootOverlayLoadingState(
        isVisible = false,
        rotationVisible = false,
        message = "",
    )
}
