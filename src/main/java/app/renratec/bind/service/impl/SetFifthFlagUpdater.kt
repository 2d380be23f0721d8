/*
 * Holds one flag and, when invoked, returns a ChatState copy with fifthFlag set to it.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置第五个标志属性。
 */
class SetFifthFlagUpdater(private val flag: Boolean) : (ChatState) -> ChatState {
    override fun invoke(state: ChatState): ChatState {
        return state.copy(fifthFlag = flag)
    }
}
