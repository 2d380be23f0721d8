/*
 * Finishes a voice message once its file upload has returned a remote url. It first copies the
 * ChatMessage with the url placed into its voice content. It then loads the pending record by the
 * same message id and rewrites that record's JSON with the url. Finally it asks the service to
 * complete the voice message. The url and the updated copy live in fields between the two
 * suspension points, with labels 0, 1 and 2 marking before the lookup, after the lookup and after
 * completion.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage
import app.renratec.bind.entity.MessageContent
import app.renratec.bind.entity.VoiceMessageContent
import app.renratec.bind.singleton.ChatRepository
import json.JsonUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.IntrinsicsKt
import kotlin.coroutines.jvm.internal.SuspendLambda
import h7.PendingMessage
import kotlin.jvm.functions.Function2
import kotlin.ResultKt
import kotlin.Unit

class SendVoiceMessageSuccessHandler(val chatMessage: ChatMessage, val voiceContent: VoiceMessageContent, val service: ChatServiceImpl, val second: Int, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<String, Continuation<Unit>, Any?> {
    /**
     * Copy of the ChatMessage that carries the remote url, kept across the pending-record lookup.
     */
    var updatedMessage: Any? = null
    var label: Int = 0
    /**
     * Set by create from the argument of invoke. It holds the url across the first suspension and
     * is cleared before the second.
     */
    var remoteUrl: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val sendVoiceMessageSuccessHandler = SendVoiceMessageSuccessHandler(this.chatMessage, this.voiceContent, this.service, this.second, completion as Continuation<Any?>)
        sendVoiceMessageSuccessHandler.remoteUrl = value
        return sendVoiceMessageSuccessHandler as Continuation<Unit>
    }

    override fun invokeSuspend(`$result`: Any?): Any? {
        var result = `$result`
        val coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED()
        val updatedMessage: ChatMessage
        val url: String
        when (this.label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                url = this.remoteUrl as String
                // The content is cast to MessageContent.Voice below, so a message of any other
                // kind throws ClassCastException here.
                val content = this.chatMessage.getContent()
                // Point the local message at the uploaded file
                updatedMessage = this.chatMessage.copy(content = (content as MessageContent.Voice).copy(url))
                val pendingMessageId = this.chatMessage.getMsgId()
                this.remoteUrl = url
                this.updatedMessage = updatedMessage
                this.label = 1
                result = ChatRepository.INSTANCE.getPendingMessage(pendingMessageId, this)
                if (result === coroutineSuspended) {
                    return coroutineSuspended
                }
            }
            1 -> {
                updatedMessage = this.updatedMessage as ChatMessage
                url = this.remoteUrl as String
                ResultKt.throwOnFailure(result)
            }
            2 -> {
                ResultKt.throwOnFailure(result)
                return Unit
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        val pendingMessage = result as PendingMessage
        // The stored JSON is rebuilt from the VoiceMessageContent made when sending began. The
        // other fields set at creation stay, and only the first field, which started empty,
        // becomes the url.
        pendingMessage.setContent(JsonUtils.toJson(this.voiceContent.copy(url)))
        val impl = this.service
        val seconds = this.second
        // Both fields are cleared before the final call because nothing after it reads them.
        this.remoteUrl = null
        this.updatedMessage = null
        this.label = 2
        if (ChatServiceImpl.completeVoiceMessage(impl, url, seconds, updatedMessage, pendingMessage, this) === coroutineSuspended) {
            return coroutineSuspended
        }
        return Unit
    }

    override fun invoke(typedValue: String, typedContinuation: Continuation<Unit>): Any? {
        return (create(typedValue, typedContinuation) as SendVoiceMessageSuccessHandler).invokeSuspend(Unit)
    }
}
