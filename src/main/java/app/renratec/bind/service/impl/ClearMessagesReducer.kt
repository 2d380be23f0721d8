/*
 * Reducer that returns a copy of the chat state with an empty message list.
 */
package app.renratec.bind.service.impl

import state.ChatState

internal object ClearMessagesReducer : (ChatState) -> ChatState {
    override fun invoke(state: ChatState) =
        state.copy(messages = emptyList())
}
