/*
 * Reducer that copies the UI state with speakerOn set to the incoming Boolean, leaving other
 * fields unchanged.
 */
package app.renratec.bind.service.impl

import ui.VoiceCallUiState

internal object UpdateSpeakerOn : (VoiceCallUiState, Boolean) -> VoiceCallUiState {
    override fun invoke(
        state: VoiceCallUiState,
        value: Boolean
    ): VoiceCallUiState = state.copy(speakerOn = value)
}
