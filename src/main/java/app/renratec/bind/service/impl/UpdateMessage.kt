/*
 * Reducer that copies the UI state with hintText set to the incoming string, leaving every other
 * field unchanged.
 */
package app.renratec.bind.service.impl

import ui.VoiceCallUiState

internal object UpdateMessage : (VoiceCallUiState, String) -> VoiceCallUiState {
    override fun invoke(
        state: VoiceCallUiState,
        value: String
    ): VoiceCallUiState = state.copy(hintText = value)
}
