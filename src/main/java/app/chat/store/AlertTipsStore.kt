/*
 * Holds alert-tips state in one StateStore, seeded from AlertTipsCache when the object first
 * loads. observe collects it, and setState replaces it whole without writing to the cache.
 */
package app.chat.store

import app.renratec.bind.repository.entity.AlertTipsLocalEntity
import gateway.AlertTipsCache
import gb.StateStore
import app.state2.AlertTipsState
import kotlinx.coroutines.Job

object AlertTipsStore {

    private val state = StateStore(loadState())

    fun observe(action: suspend AlertTipsState.() -> Unit): Job =
        state.collect(action)

    fun getState() = state.value

    fun loadState(): AlertTipsState {
        // With no cached entity this returns a default AlertTipsState; otherwise only address and
        // bubble are copied.
        val entity: AlertTipsLocalEntity = AlertTipsCache.getAlertTips() ?: return AlertTipsState()
        return AlertTipsState(
            address = entity.address,
            bubble = entity.bubble,
        )
    }

    fun setState(newState: AlertTipsState) {
        state.update { newState }
    }
}
