/*
 * Two-argument reducer that copies the chat state with the given string as extraText.
 */
package app.renratec.bind.service.impl

import state.ChatState

internal object SetSecondStringReducer : (ChatState, String) -> ChatState {
    override fun invoke(
        collectAndUpdate: ChatState,
        it: String
    ) = collectAndUpdate.copy(extraText = it)
}
