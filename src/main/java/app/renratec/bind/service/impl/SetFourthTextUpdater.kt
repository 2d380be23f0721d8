/*
 * Stateless updater returning a ChatState copy whose fourthText is the given text; other fields
 * are unchanged.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置第四个文本属性。
 */
object SetFourthTextUpdater : (ChatState, String) -> ChatState {
    override fun invoke(state: ChatState, text: String): ChatState {
        return state.copy(
            fourthText = text
        )
    }
}
