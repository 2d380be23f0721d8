/*
 * Reducer that returns a copy of the chat state with only paging set to true.
 */
package app.renratec.bind.service.impl

import state.ChatState

internal object ClearPagingFlagReducer : (ChatState) -> ChatState {
    override fun invoke(state: ChatState) =
        state.copy(
            paging = true
        )
}
