/*
 * Reducer that copies the UI state with status set to the given text, leaving every other field
 * unchanged.
 */
package app.renratec.bind.service.impl

import ui.VoiceCallUiState

internal object UpdateStatusText : (VoiceCallUiState, String) -> VoiceCallUiState {
    override fun invoke(
        state: VoiceCallUiState,
        value: String
    ): VoiceCallUiState = state.copy(status = value)
}
