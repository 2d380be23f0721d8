/*
 * Stateless two-argument updater returning a ChatState copy whose fifthText is the given text.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置第五个文本属性。
 */
object SetFifthTextUpdater : (ChatState, String) -> ChatState {
    override fun invoke(state: ChatState, text: String): ChatState {
        return state.copy(
            fifthText = text
        )
    }
}
