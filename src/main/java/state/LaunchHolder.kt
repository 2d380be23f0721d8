/*
 * Forwards PromoSlotState observation and transform updates to CounterStore. It has no state
 * getter, so callers here see values only through observe.
 */
package state

import app.chat.store.CounterStore
import app.state2.PromoSlotState
import kotlinx.coroutines.Job

internal object LaunchHolder {

    private val store: CounterStore = CounterStore

    fun observe(action: suspend (PromoSlotState) -> Unit): Job = store.dispatch(action)

    fun updateState(transform: (PromoSlotState) -> PromoSlotState) {
        store.update(transform)
    }
}
