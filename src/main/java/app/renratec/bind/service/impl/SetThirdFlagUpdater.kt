/*
 * Stateless updater returning a ChatState copy with thirdFlag replaced by the given flag.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置第三个标志属性。
 */
object SetThirdFlagUpdater : (ChatState, Boolean) -> ChatState {
    override fun invoke(state: ChatState, flag: Boolean): ChatState {
        return state.copy(thirdFlag = flag)
    }
}
