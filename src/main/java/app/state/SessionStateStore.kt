package app.state

import gb.StateStore
import app.toast.RootOverlayDialogState
import vw.a2_2

/**
 * Process-wide store for the dialog overlay state, shared by all callers.
 */
object SessionStateStore {

    @JvmField
    val store = StateStore(defaultState())

    fun update(mutation: (RootOverlayDialogState) -> RootOverlayDialogState) =
        store.update(mutation)

    fun dispatch(effect: suspend (RootOverlayDialogState) -> Unit): a2_2 =
        store.collectOnMain(effect)

    fun currentState(): RootOverlayDialogState = store.value

    fun defaultState() = RootOverlayDialogState(
        visible = false,
        title = "",
        message = "",
        cards = emptyMap(),
        coins = "",
        profileId = "",
        checkIn = true,
        activeUser = null,
        cloudRestoreInfo = null,
    )
}
