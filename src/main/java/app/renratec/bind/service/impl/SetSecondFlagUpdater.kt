/*
 * Stateless updater returning a ChatState copy with secondFlag replaced by the given flag.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置次标志属性。
 */
object SetSecondFlagUpdater : (ChatState, Boolean) -> ChatState {
    override fun invoke(state: ChatState, flag: Boolean): ChatState {
        return state.copy(secondFlag = flag)
    }
}
