/*
 * Captures a flag at construction and returns ChatState copies with fourthFlag set to it.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置第四个标志属性。
 */
class SetFourthFlagUpdater(private val flag: Boolean) : (ChatState) -> ChatState {
    override fun invoke(state: ChatState): ChatState {
        return state.copy(fourthFlag = flag)
    }
}
