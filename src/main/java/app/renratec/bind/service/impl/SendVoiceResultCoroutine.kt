/*
 * Records a voice message's send outcome through updateVoiceSendState, and logs a failure when
 * result is false.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage
import util.LogUtils

internal suspend fun SendVoiceResultCoroutine(
    result: Boolean,
    impl: ChatServiceImpl,
    voiceMsg: ChatMessage
) {
    ChatServiceImpl.updateVoiceSendState(impl, result, voiceMsg.id)
    if (!result) {
        LogUtils.log("消息记录", "发送语音消息失败：mqtt发送失败")
    }
}
