/*
 * Keeps the dialog overlay state in a process-wide StateStore; update changes it, dispatch watches
 * it on the main thread, and currentState reads it.
 */
package app.state

import gb.StateStore
import app.toast.RootOverlayDialogState
import kotlinx.coroutines.Job

object SessionStateStore {

    @JvmField
    val store = StateStore(defaultState())

    fun update(mutation: (RootOverlayDialogState) -> RootOverlayDialogState) =
        store.update(mutation)

    fun dispatch(effect: suspend (RootOverlayDialogState) -> Unit): Job =
        store.collectOnMain(effect)

    fun currentState(): RootOverlayDialogState = store.value

    /**
     * Starts hidden, with empty texts, no clickable actions and null onConfirm and onCancel;
     * dismissOnMask is the only flag that starts true.
     */
    fun defaultState() = RootOverlayDialogState(
        isVisible = false,
        title = "",
        message = "",
        clickableTextActions = emptyMap(),
        confirmText = "",
        cancelText = "",
        dismissOnMask = true,
        onConfirm = null,
        onCancel = null,
    )
}
