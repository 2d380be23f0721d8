/*
 * Captures a message list at construction and returns ChatState copies whose displayMessages is
 * that list, leaving other fields unchanged.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage
import model.ChatState

/**
 * 设置消息列表属性。
 */
class SetMessageListUpdater(private val messages: List<ChatMessage>) : (ChatState) -> ChatState {
    override fun invoke(state: ChatState): ChatState {
        return state.copy(
            displayMessages = messages
        )
    }
}
