/*
 * Handles a failed voice send: it logs the exception message, then clears the sending flag on the
 * message matched by its local id.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage

import log.LogUtils

internal class SendVoiceFailureHandler(
    private val service: ChatServiceImpl,
    private val message: ChatMessage
) {
    suspend operator fun invoke(exception: Exception) {
        LogUtils.i("消息记录", "发送语音消息失败：2，${exception.message}")
        service.updateSending(
            sending = false,
            localId = message.localId
        )
    }
}
