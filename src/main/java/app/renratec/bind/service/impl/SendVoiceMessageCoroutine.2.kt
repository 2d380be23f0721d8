package app.renratec.bind.service.impl

import app.renratec.bind.request.ChatUploadMessageRequest
import constants.MessageType
import voice.VoiceMessage

internal suspend fun SendVoiceMessageCoroutine(
    message: VoiceMessage,
    record: String,
    second: Int,
    impl: ChatServiceImpl
): Boolean {
    // Returns the upload result directly, so callers see false on failure and no retry happens
    // here.
    return ChatServiceImpl.getChatMessageDataSource(impl).upload(
        ChatUploadMessageRequest(
            id = message.id,
            sort = MessageType.VOICE.value,
            msg = record,
            second = second
        )
    )
}
