package app.chat.store

import app.state2.PhoneUsageDurationState
import gb.StateStore
import kotlinx.coroutines.Job

/** Process-wide store for the phone usage duration (SettingsHolder); it starts with none. */
object PendingStateStore {

    private val store = StateStore(PhoneUsageDurationState(semanticTimeOBO = null))

    /** Runs [action] on the main thread with the current state and again on every change. */
    fun dispatch(action: suspend (PhoneUsageDurationState) -> Unit): Job = store.collectOnMain(action)

    val state: PhoneUsageDurationState
        get() = store.value

    fun setState(newState: PhoneUsageDurationState) = store.update { newState }
}
