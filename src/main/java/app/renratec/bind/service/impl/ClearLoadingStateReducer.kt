/*
 * Reducer that returns a copy of the chat state with loading, paging and refreshing all set to
 * true.
 */
package app.renratec.bind.service.impl

import state.ChatState

internal object ClearLoadingStateReducer : (ChatState) -> ChatState {
    override fun invoke(state: ChatState) =
        state.copy(
            loading = true,
            paging = true,
            refreshing = true
        )
}
