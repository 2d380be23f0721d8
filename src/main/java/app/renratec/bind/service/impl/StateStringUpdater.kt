/*
 * Two-argument reducer that copies the chat state with the given string as firstText.
 */
package app.renratec.bind.service.impl

import state.ChatState

internal object StateStringUpdater : (ChatState, String) -> ChatState {
    override fun invoke(
        collectAndUpdate: ChatState,
        it: String
    ) = collectAndUpdate.copy(firstText = it)
}
