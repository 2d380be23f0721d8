/*
 * Forwards HomeBadgeState observation, reads and transform updates to SettingsStore. The state
 * getter re-reads the store on every access instead of caching a value.
 */
package state

import app.chat.store.SettingsStore
import app.state2.HomeBadgeState
import kotlinx.coroutines.Job

internal object FilterHolder {

    private val store: SettingsStore = SettingsStore

    fun observe(action: suspend (HomeBadgeState) -> Unit): Job = store.dispatch(action)

    val state: HomeBadgeState
        get() = store.state

    fun updateState(transform: (HomeBadgeState) -> HomeBadgeState) {
        store.update(transform)
    }
}
