/*
 * Forwards PermissionCheckerState observation, reads and transform-based updates to
 * FeatureFlagStore. Nothing is cached here, so each read of state goes to the store.
 */
package state

import app.chat.store.FeatureFlagStore
import app.state2.PermissionCheckerState
import kotlinx.coroutines.Job

internal object CallHolder {

    private val store: FeatureFlagStore = FeatureFlagStore

    fun observe(action: suspend (PermissionCheckerState) -> Unit): Job = store.dispatch(action)

    val state: PermissionCheckerState
        get() = store.state

    fun updateState(transform: (PermissionCheckerState) -> PermissionCheckerState) {
        store.update(transform)
    }
}
