/*
 * Stateless updater returning a ChatState copy with firstFlag replaced by the given flag.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置首标志属性。
 */
object SetFirstFlagUpdater : (ChatState, Boolean) -> ChatState {
    override fun invoke(state: ChatState, flag: Boolean): ChatState {
        return state.copy(firstFlag = flag)
    }
}
