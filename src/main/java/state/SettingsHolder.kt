/*
 * Public forwarder between callers and PendingStateStore for PhoneUsageDurationState. setState
 * hands over a whole new state rather than a transform.
 */
package state

import app.chat.store.PendingStateStore
import app.state2.PhoneUsageDurationState
import kotlinx.coroutines.Job

object SettingsHolder {

    private val store: PendingStateStore = PendingStateStore

    fun observe(action: suspend (PhoneUsageDurationState) -> Unit): Job = store.dispatch(action)

    val state: PhoneUsageDurationState
        get() = store.state

    fun setState(newState: PhoneUsageDurationState) {
        store.setState(newState)
    }
}
