/*
 * Stateless updater returning a ChatState copy whose thirdText is the given text; other fields are
 * unchanged.
 */
package app.renratec.bind.service.impl

import model.ChatState

/**
 * 设置第三个文本属性。
 */
object SetThirdTextUpdater : (ChatState, String) -> ChatState {
    override fun invoke(state: ChatState, text: String): ChatState {
        return state.copy(
            thirdText = text
        )
    }
}
