package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage
import app.renratec.bind.entity.ImageMessageContent
import app.renratec.bind.entity.MessageContent
import app.renratec.bind.exchange.image.ImageUriWithSizeData
import app.renratec.bind.request.ChatUploadMessageRequest
import app.renratec.bind.singleton.ChatRepository
import d8.MessagePayload
import ec.BaseViewModel
import gb.ChatState
import h7.MessageSession
import i7.MessageType
import rb.LogUtils
import xc.LoggerFactory

internal class ChatServiceImpl : BaseViewModel {

    private class SendMqttResultHandler(
        private val impl: ChatServiceImpl,
        private val message: ChatMessage
    ) {
        suspend operator fun invoke(result: Boolean) {
            // The result is reported before logging, so the message state is updated whether or
            // not the send succeeded.
            impl.onMqttSent(result, message.msgId)
            if (!result) {
                LogUtils.log("消息记录", "发送图片消息失败：mqtt发送失败")
            }
        }
    }

    private class ImageUploadStep(
        private val message: ChatMessage,
        private val content: ImageMessageContent,
        private val impl: ChatServiceImpl,
        private val data: ImageUriWithSizeData
    ) {
        suspend operator fun invoke(uploadUrl: String) {
            val messageContent = message.content as MessageContent.Image
            // The stored message and the payload sent on the session both get the uploaded url in
            // all three url fields, so the local record and what goes out agree.
            val newMessage = message.copy(
                content = messageContent.copy(
                    laseMessageContent = uploadUrl,
                    previewUrl = uploadUrl,
                    thumbnailUrl = uploadUrl
                )
            )
            // The session is looked up by msgId after the upload, so it is the one keyed to this
            // message rather than the one created before the upload started.
            val session = ChatRepository.uploadImage(message.msgId)
            session.send(
                MessagePayload.of(
                    content.copy(
                        laseMessageContent = uploadUrl,
                        previewUrl = uploadUrl,
                        thumbnailUrl = uploadUrl
                    )
                )
            )
            impl.finishImageUpload(
                url = uploadUrl,
                message = newMessage,
                session = session,
                width = data.width,
                height = data.height,
                size = data.size
            )
        }
    }

    private class ImageUploadFailureHandler(
        private val impl: ChatServiceImpl,
        private val message: ChatMessage,
        private val session: MessageSession,
        private val data: ImageUriWithSizeData
    ) {
        suspend operator fun invoke(error: Exception) {
            LogUtils.log("消息记录", "发送图片消息失败：1，${error.message}")
            impl.finishImageUpload(
                url = "",
                message = message,
                session = session,
                width = data.width,
                height = data.height,
                size = data.size
            )
        }
    }

    private class UploadChatMessageAction(
        private val session: MessageSession,
        private val width: Int,
        private val height: Int,
        private val size: Long,
        private val url: String,
        private val impl: ChatServiceImpl
    ) {
        suspend operator fun invoke(): Boolean {
            // The request carries the session's msgId, so the server record is tied to the same
            // message as the session.
            val request = ChatUploadMessageRequest(
                msgId = session.msgId,
                type = MessageType.IMAGE.code,
                width = width,
                height = height,
                size = size,
                url = url
            )
            return impl.uploadService.upload(request)
        }
    }

    private class UploadImageCoroutine(
        private val impl: ChatServiceImpl,
        private val data: ImageUriWithSizeData
    ) {
        suspend operator fun invoke(): String {
            return UploadImageStrategy.instance.upload(impl.context, data)
        }
    }

    private class SendImageFailureHandler(
        private val impl: ChatServiceImpl,
        private val message: ChatMessage
    ) {
        suspend operator fun invoke(error: Exception) {
            LogUtils.log("消息记录", "发送图片消息失败：2，${error.message}")
            // A send failure is reported as an unsent mqtt result for the same msgId, so the
            // message is marked failed.
            impl.onMqttSent(false, message.msgId)
        }
    }

    private class ClearChatPointAction {
        suspend operator fun invoke() = Unit
    }

    private class ClearChatPointErrorHandler {
        suspend operator fun invoke(error: String) {
            LogUtils.log("消息记录", "清除聊天小红点失败")
        }
    }

    private class ResetChatStateReducer : (ChatState) -> ChatState {
        override fun invoke(state: ChatState): ChatState {
            // Only the message list is cleared; every other field of the state is kept.
            return state.copy(messageList = emptyList())
        }
    }

    private class DeleteMessageAction(
        private val impl: ChatServiceImpl,
        private val messageId: String
    ) {
        suspend operator fun invoke() {
            // The list is re-queried after the delete and replaced whole, so the state matches the
            // store instead of being patched in memory.
            impl.messageStore.delete(messageId)
            val latestMessages = impl.messageStore.query("DeleteMessage")
            impl.updateMessageList(ReplaceMessageListReducer(latestMessages))
        }

        private class ReplaceMessageListReducer(
            private val messages: List<ChatMessage>
        ) : (ChatState) -> ChatState {
            override fun invoke(state: ChatState): ChatState {
                return state.copy(messageList = messages)
            }
        }
    }

    private class SendImageMessageFlow(
        private val data: ImageUriWithSizeData,
        private val impl: ChatServiceImpl
    ) {
        suspend operator fun invoke() {
            LoggerFactory.get().info(
                "开始上传图片消息，uri:${data.uri} path:${data.uri.path} w:${data.width} h:${data.height}"
            )
            // Only the local uri goes in at first; the preview, thumbnail and last-content fields
            // stay empty until the upload returns a url.
            val content = ImageMessageContent(
                laseMessageContent = "",
                time = 0,
                previewUrl = "",
                thumbnailUrl = "",
                url = data.uri.toString(),
                width = data.width,
                height = data.height
            )
            val session = ChatRepository.startImageSession(
                MessagePayload.of(content),
                MessageType.IMAGE
            )
            val message = impl.createImageMessage(session)
            // The upload runs in a launched coroutine, so this flow returns before the image is
            // sent; the success or failure handler finishes the message later.
            impl.launch(
                UploadImageCoroutine(impl, data),
                ImageUploadStep(message, content, impl, data),
                ImageUploadFailureHandler(impl, message, session, data)
            )
        }
    }
}
