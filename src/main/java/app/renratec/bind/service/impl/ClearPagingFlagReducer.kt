package app.renratec.bind.service.impl

import state.ChatState

/**
 * Sets paging to true and leaves every other field as is.
 */
internal object ClearPagingFlagReducer : (ChatState) -> ChatState {
    override fun invoke(it: ChatState) =
        it.copy(
            paging = true
        )
}
