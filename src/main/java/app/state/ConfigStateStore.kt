/*
 * Keeps the full-screen effect overlay state in a process-wide StateStore; update replaces it,
 * dispatch watches it on the main thread, and currentState reads it.
 */
package app.state

import gb.StateStore
import app.toast.RootOverlayFullScreenEffectState
import kotlinx.coroutines.Job

object ConfigStateStore {

    @JvmField
    val store = StateStore(defaultState())

    fun update(mutation: (RootOverlayFullScreenEffectState) -> RootOverlayFullScreenEffectState) =
        store.update(mutation)

    fun dispatch(effect: suspend (RootOverlayFullScreenEffectState) -> Unit): Job =
        store.collectOnMain(effect)

    fun currentState(): RootOverlayFullScreenEffectState = store.value

    /**
     * Starts with activeEffect null, so there is no effect yet.
     */
    fun defaultState() = RootOverlayFullScreenEffectState(activeEffect = null)
}
