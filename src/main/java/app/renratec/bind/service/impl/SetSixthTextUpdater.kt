/*
 * Stateless updater returning a ChatState copy whose sixthText is the given text; other fields are
 * unchanged.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置第六个文本属性。
 */
object SetSixthTextUpdater : (ChatState, String) -> ChatState {
    override fun invoke(state: ChatState, text: String): ChatState {
        return state.copy(
            sixthText = text
        )
    }
}
