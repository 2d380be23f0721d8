/*
 * Global access point that forwards AlertTipsState observation, reads and whole-state writes to
 * the AlertTipsStore singleton without adding logic.
 */
package state

import app.chat.store.AlertTipsStore
import app.state2.AlertTipsState
import kotlinx.coroutines.Job

object AppStateHolder {

    private val store: AlertTipsStore = AlertTipsStore

    fun observe(action: suspend (AlertTipsState) -> Unit): Job = store.observe(action)

    val state: AlertTipsState
        get() = store.getState()

    fun setState(newState: AlertTipsState) {
        store.setState(newState)
    }
}
