package app.state

import gb.StateStore
import app.toast.RootOverlayPanelState
import vw.a2_2

/**
 * Process-wide store for the panel overlay; it starts hidden with no user and no cards.
 */
object ProfileStateStore {

    @JvmField
    val store = StateStore(defaultState())

    fun update(mutation: (RootOverlayPanelState) -> RootOverlayPanelState) =
        store.update(mutation)

    fun dispatch(effect: suspend (RootOverlayPanelState) -> Unit): a2_2 =
        store.collectOnMain(effect)

    fun currentState(): RootOverlayPanelState = store.value

    fun defaultState() = RootOverlayPanelState(
        visible = false,
        activeUser = null,
        cards = emptyList(),
        countdown = null,
    )
}
