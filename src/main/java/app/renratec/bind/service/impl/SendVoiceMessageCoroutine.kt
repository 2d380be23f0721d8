/*
 * Sends a voice recording. It logs the uri and duration, then stores a pending record whose JSON
 * content points at the local file. After waiting for the service to create the ChatMessage, it
 * launches the file upload with handlers that either finish or fail the message. The
 * VoiceMessageContent and the pending record are kept in fields across the suspension, so both
 * handlers can receive them after resuming. A separate top-level function sends an upload request
 * for a voice record whose content is already known.
 */
package app.renratec.bind.service.impl

import android.net.Uri
import app.renratec.bind.entity.ChatMessage
import app.renratec.bind.entity.VoiceMessageContent
import app.renratec.bind.singleton.ChatRepository
import json.JsonUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.IntrinsicsKt
import kotlin.coroutines.jvm.internal.SuspendLambda
import h7.PendingMessage
import i7.MessageType
import kotlin.jvm.functions.Function1
import xc.LoggerFactory
import kotlin.ResultKt
import kotlin.Unit
import app.renratec.bind.request.ChatUploadMessageRequest
import voice.VoiceMessage

class SendVoiceMessageCoroutine(val uri: Uri, val second: Int, val service: ChatServiceImpl, completion: Continuation<Any?>?) :
    SuspendLambda(1, completion), Function1<Continuation<Unit>, Any?> {
    /**
     * Content built before suspending; the resumed branch reads it back and passes it to the
     * success handler.
     */
    var voiceContent: Any? = null
    var pendingMessage: Any? = null
    var label: Int = 0

    override fun invokeSuspend(`$result`: Any?): Any? {
        var result = `$result`
        val coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED()
        val pendingMessage: PendingMessage
        val content: VoiceMessageContent
        if (this.label != 0) {
            if (this.label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            pendingMessage = this.pendingMessage as PendingMessage
            content = this.voiceContent as VoiceMessageContent
            ResultKt.throwOnFailure(result)
        } else {
            ResultKt.throwOnFailure(result)
            val logger = LoggerFactory.getLogger()
            val message =
                "开始上传语音消息，uri=" + this.uri + "  path " + this.uri.path + ", 时长=" + this.second + "秒"
            logger.log(message)
            // A uri with no path segments gives an empty file name instead of null.
            val fileName = this.uri.lastPathSegment ?: ""
            val uri = this.uri.toString()
            // Before the upload only the duration, file name and local uri are known, so the first
            // field starts empty and the second starts at 0.
            content = VoiceMessageContent("", 0L, this.second, fileName, localUri = uri)
            pendingMessage = ChatRepository.INSTANCE.createPending(JsonUtils.toJson(content), MessageType.VOICE)
            val impl = this.service
            this.voiceContent = content
            this.pendingMessage = pendingMessage
            this.label = 1
            result = ChatServiceImpl.createChatMessage(impl, pendingMessage, this)
            if (result === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        val chatMessage = result as ChatMessage
        val impl = this.service
        // The upload only needs the file uri. The remote url it yields goes to
        // SendVoiceMessageSuccessHandler, and the error handler gets the pending record so it can
        // complete the message with an empty url.
        val upload = SendVoiceMessageUploadCoroutine(impl, this.uri, null)
        val onSuccess = SendVoiceMessageSuccessHandler(chatMessage, content, this.service, this.second, null)
        val onError = SendVoiceMessageErrorHandler(chatMessage, this.service, this.second, pendingMessage, null)
        impl.launch(block = upload, onSuccess = onSuccess, onError = onError)
        return Unit
    }

    fun create(completion: Continuation<*>): Continuation<Unit> {
        return SendVoiceMessageCoroutine(this.uri, this.second, this.service, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Continuation<Unit>): Any? {
        return (create(p1) as SendVoiceMessageCoroutine).invokeSuspend(Unit)
    }
}

/**
 * Sends an upload request with the message id, the VOICE sort value, the record string as msg and
 * the duration in seconds to the service's chat message data source, and returns the data source's
 * Boolean result unchanged.
 */
internal suspend fun SendVoiceMessageCoroutine(
    message: VoiceMessage,
    record: String,
    second: Int,
    impl: ChatServiceImpl
): Boolean {
    return ChatServiceImpl.getChatMessageDataSource(impl).upload(
        ChatUploadMessageRequest(
            id = message.id,
            sort = constants.MessageType.VOICE.value,
            msg = record,
            second = second
        )
    )
}
