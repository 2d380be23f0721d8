/*
 * Reducer that returns a copy of the voice-call UI state with only callState replaced by the given
 * value.
 */
package app.renratec.bind.service.impl

import ui.VoiceCallUiState
import call.CallState

internal object UpdateCallState : (VoiceCallUiState, CallState) -> VoiceCallUiState {
    override fun invoke(
        state: VoiceCallUiState,
        value: CallState
    ): VoiceCallUiState = state.copy(callState = value)
}
