package state

import app.state2.VoiceCallState
import gb.StateStore

/**
 * The voice call's state (status, window mode, title, mute flags) that VoiceCallBusiness changes
 * and reads back.
 */
object VoiceCallStore {
    private val store = StateStore(VoiceCallState())

    fun dispatch(transform: (VoiceCallState) -> VoiceCallState) {
        store.update(transform)
    }

    fun getState(): VoiceCallState = store.value
}
