/*
 * Keeps the panel overlay state in a process-wide StateStore; update changes it, dispatch watches
 * it on the main thread, and currentState reads it.
 */
package app.state

import gb.StateStore
import app.toast.RootOverlayPanelState
import kotlinx.coroutines.Job

object ProfileStateStore {

    @JvmField
    val store = StateStore(defaultState())

    fun update(mutation: (RootOverlayPanelState) -> RootOverlayPanelState) =
        store.update(mutation)

    fun dispatch(effect: suspend (RootOverlayPanelState) -> Unit): Job =
        store.collectOnMain(effect)

    fun currentState(): RootOverlayPanelState = store.value

    /**
     * Starts hidden, with no current page, an empty page list and no resume page.
     */
    fun defaultState() = RootOverlayPanelState(
        isVisible = false,
        currentPage = null,
        panelPages = emptyList(),
        panelResumePage = null,
    )
}
