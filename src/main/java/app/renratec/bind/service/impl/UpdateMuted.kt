package app.renratec.bind.service.impl

import ui.VoiceCallUiState

/**
 * Reducer for the muted flag, fed by the singleton's microphoneMuted flow.
 */
internal object UpdateMuted : (VoiceCallUiState, Boolean) -> VoiceCallUiState {
    override fun invoke(
        state: VoiceCallUiState,
        value: Boolean
    ): VoiceCallUiState = state.copy(muted = value)
}
