/*
 * Reducer that stores the negation of the flag as disabled, so true yields disabled = false.
 */
package app.renratec.bind.service.impl

import state.ChatState

internal object SetBooleanFlagReducer : (ChatState, Boolean) -> ChatState {
    override fun invoke(
        collectAndUpdate: ChatState,
        b: Boolean
    ) = collectAndUpdate.copy(disabled = !b)
}
