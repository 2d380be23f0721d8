/*
 * Forwards HomeBannerState observation, reads and transform updates to PreferenceStore, keeping no
 * state of its own. state is fetched from the store on each access.
 */
package state

import app.chat.store.PreferenceStore
import app.state2.HomeBannerState
import kotlinx.coroutines.Job

internal object SearchHolder {

    private val store: PreferenceStore = PreferenceStore

    fun observe(action: suspend (HomeBannerState) -> Unit): Job = store.dispatch(action)

    val state: HomeBannerState
        get() = store.state

    fun updateState(transform: (HomeBannerState) -> HomeBannerState) {
        store.update(transform)
    }
}
