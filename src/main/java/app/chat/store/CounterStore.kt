package app.chat.store

import app.state2.PromoSlotState
import gb.StateStore
import kotlinx.coroutines.Job

/** Process-wide store for the promo slot state (LaunchHolder). */
object CounterStore {

    private val store = StateStore(PromoSlotState())

    /** Runs [action] on the main thread with the current state and again on every change. */
    fun dispatch(action: suspend (PromoSlotState) -> Unit): Job = store.collectOnMain(action)

    fun update(transform: (PromoSlotState) -> PromoSlotState) = store.update(transform)
}
