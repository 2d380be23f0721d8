/*
 * Resends a message by marking it SENDING, recording it in the message store and republishing the
 * store's messages to state, then building an upload request by content type. Image and voice
 * content with an empty url are uploaded from their local uri first, and the resulting url is
 * written back onto the content. Returns false for unsupported content, otherwise the upload
 * repository's result.
 */
package app.renratec.bind.service.impl

import android.net.Uri
import app.renratec.bind.entity.ChatMessage
import app.renratec.bind.entity.MessageContent
import app.renratec.bind.request.ChatUploadMessageRequest
import message.MessageType
import status.MessageStatus

/**
 * 重新发送消息的协程：未上传的图片或语音先上传，再提交消息。
 */
suspend fun resendMessage(impl: ChatServiceImpl, message: ChatMessage): Boolean {
    message.status = MessageStatus.SENDING.code()
    impl.messageStore.record(message, "reSendMessage start")
    // Publishes the list so it carries the SENDING status before the slower upload step.
    impl.updateState { current ->
        current.copy(
            displayMessages = impl.messageStore.messages()
        )
    }
    val request = when (val content = message.content) {
        is MessageContent.Text -> {
            ChatUploadMessageRequest(
                type = message.type,
                messageType = MessageType.TEXT.code(),
                msg = content.msg
            )
        }
        is MessageContent.Image -> {
            val url = if (content.url.isEmpty()) {
                impl.uploadHelper.uploadChatImage(Uri.parse(content.localUriString))
            } else {
                content.url
            }
            // All three urls get the same uploaded or existing url, so a later resend skips
            // uploading.
            content.setUrl(url)
            content.setThumbnailUrl(url)
            content.setPreviewUrl(url)
            ChatUploadMessageRequest(
                type = message.type,
                messageType = MessageType.IMAGE.code(),
                file = url
            )
        }
        is MessageContent.Voice -> {
            val url = if (content.url.isEmpty()) {
                impl.uploadHelper.uploadVoice(Uri.parse(content.localUri))
            } else {
                content.url
            }
            content.setUrl(url)
            ChatUploadMessageRequest(
                type = message.type,
                messageType = MessageType.VOICE.code(),
                file = url,
                voiceDuration = content.second
            )
        }
        else -> null
    }
    // Content other than Text, Image or Voice yields null and returns false here, after the status
    // was already set to SENDING.
    val uploadRequest = request ?: return false
    return impl.uploadRepository.send(uploadRequest)
}
