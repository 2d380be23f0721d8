/*
 * Public forwarder for PhoneStatusReceiverState in PhoneStatusStore. Unlike the transform-based
 * holders, setState hands over a complete new value.
 */
package state

import app.chat.store.PhoneStatusStore
import app.state2.PhoneStatusReceiverState
import kotlinx.coroutines.Job

object ProfileHolder {

    private val store: PhoneStatusStore = PhoneStatusStore

    fun observe(action: suspend (PhoneStatusReceiverState) -> Unit): Job = store.dispatch(action)

    val state: PhoneStatusReceiverState
        get() = store.state

    fun setState(newState: PhoneStatusReceiverState) {
        store.setState(newState)
    }
}
