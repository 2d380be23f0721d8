/*
 * Reducer that returns a copy of the state whose messages are the list given at construction.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage

import state.ChatState

internal class SetMessagesReducer(
    private val messages: List<ChatMessage>
) : (ChatState) -> ChatState {
    override fun invoke(state: ChatState) =
        state.copy(messages = messages)
}
