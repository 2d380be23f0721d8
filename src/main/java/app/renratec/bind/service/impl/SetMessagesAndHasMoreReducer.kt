/*
 * Reducer that ends loading, paging and refreshing and installs the full message list. It decides
 * noMoreMessages from the separate page list.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage

import state.ChatState

internal class SetMessagesAndHasMoreReducer(
    private val pageMessages: List<ChatMessage>,
    private val messages: List<ChatMessage>
) : (ChatState) -> ChatState {
    override fun invoke(state: ChatState): ChatState {
        // Only the page size counts: 50 page messages keep noMoreMessages false, and 49 set it
        // true.
        val hasMore = pageMessages.size >= 50
        return state.copy(
            loading = false,
            messages = messages,
            noMoreMessages = !hasMore,
            paging = false,
            refreshing = false
        )
    }
}
