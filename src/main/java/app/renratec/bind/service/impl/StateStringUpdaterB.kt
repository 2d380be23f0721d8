/*
 * Two-argument reducer that copies the chat state with the given string as secondText.
 */
package app.renratec.bind.service.impl

import state.ChatState

internal object StateStringUpdaterB : (ChatState, String) -> ChatState {
    override fun invoke(
        collectAndUpdate: ChatState,
        it: String
    ) = collectAndUpdate.copy(secondText = it)
}
