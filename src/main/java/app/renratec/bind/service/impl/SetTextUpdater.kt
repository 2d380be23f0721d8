/*
 * Stateless updater returning a ChatState copy whose inputText is the given text.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置输入框文本更新器。
 */
object SetTextUpdater : (ChatState, String) -> ChatState {
    override fun invoke(state: ChatState, text: String): ChatState {
        return state.copy(inputText = text)
    }
}
