package app.chat.store

import app.state2.PhoneStatusReceiverState
import gb.StateStore
import kotlinx.coroutines.Job

/** Process-wide store for the partner phone status received (ProfileHolder); it starts with no status. */
object PhoneStatusStore {

    private val store = StateStore(PhoneStatusReceiverState(
            hasPhoneStatus = false,
            isScreenLocked = false,
            isScreenLockedUpdateTime = 0L,
            batteryLevel = 0,
            isCharging = false,
            networkType = 0,
            ssid = "",
            receiveTime = 0L,
        ))

    /** Runs [action] on the main thread with the current state and again on every change. */
    fun dispatch(action: suspend (PhoneStatusReceiverState) -> Unit): Job = store.collectOnMain(action)

    val state: PhoneStatusReceiverState
        get() = store.value

    fun setState(newState: PhoneStatusReceiverState) = store.update { newState }
}
