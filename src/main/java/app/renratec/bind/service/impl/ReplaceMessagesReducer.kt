/*
 * Reducer that copies the state with the list captured at construction as its messages, leaving
 * the other fields unchanged.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage

import state.ChatState

internal class ReplaceMessagesReducer(
    private val messages: List<ChatMessage>
) : (ChatState) -> ChatState {
    override fun invoke(state: ChatState) =
        state.copy(messages = messages)
}
