/*
 * Keeps the toast overlay state in a process-wide StateStore; update changes it, dispatch watches
 * it on the main thread, and currentState reads it.
 */
package app.state

import gb.StateStore
import app.toast.RootOverlayToastState
import kotlinx.coroutines.Job

object UserStateStore {

    @JvmField
    val store = StateStore(defaultState())

    fun update(mutation: (RootOverlayToastState) -> RootOverlayToastState) =
        store.update(mutation)

    fun dispatch(effect: suspend (RootOverlayToastState) -> Unit): Job =
        store.collectOnMain(effect)

    fun currentState(): RootOverlayToastState = store.value

    /**
     * Starts hidden and not custom; the custom keys and sizes are empty strings, and the sizes are
     * strings, not numbers.
     */
    fun defaultState() = RootOverlayToastState(
        isVisible = false,
        message = "",
        isCustom = false,
        customImageKey = "",
        customLottieKey = "",
        customWidth = "",
        customHeight = "",
    )
}
