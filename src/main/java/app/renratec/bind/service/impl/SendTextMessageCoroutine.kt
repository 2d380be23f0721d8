/*
 * Sends a text message in two stages. It stores a pending record holding the text as JSON and
 * waits for the service to turn it into a ChatMessage. It then hands the upload to the service's
 * launch, together with success and error handlers. The pending record is kept in a field across
 * the suspension because the upload coroutine needs it after resuming. This block returns once the
 * upload is launched, not when the upload finishes.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage
import app.renratec.bind.request.CommonMessage
import app.renratec.bind.singleton.ChatRepository
import json.JsonUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.IntrinsicsKt
import kotlin.coroutines.jvm.internal.SuspendLambda
import h7.PendingMessage
import i7.MessageType
import kotlin.jvm.functions.Function1
import kotlin.ResultKt
import kotlin.Unit

class SendTextMessageCoroutine(val text: String, val service: ChatServiceImpl, completion: Continuation<Any?>?) :
    SuspendLambda(1, completion), Function1<Continuation<Unit>, Any?> {
    /**
     * Holds the PendingMessage while createChatMessage is suspended; branch 1 reads it back before
     * continuing.
     */
    var pendingMessage: Any? = null
    var label: Int = 0

    override fun invokeSuspend(`$result`: Any?): Any? {
        var result = `$result`
        val coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED()
        val pendingMessage: PendingMessage
        when (this.label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val repository = ChatRepository.INSTANCE
                // The text is wrapped in CommonMessage and serialized to JSON before being stored
                // with type TEXT.
                pendingMessage = repository.createPending(JsonUtils.toJson(CommonMessage(this.text)), MessageType.TEXT)
                val impl = this.service
                this.pendingMessage = pendingMessage
                this.label = 1
                result = ChatServiceImpl.createChatMessage(impl, pendingMessage, this)
                if (result === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                pendingMessage = this.pendingMessage as PendingMessage
                ResultKt.throwOnFailure(result)
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        val chatMessage = result as ChatMessage
        val impl = this.service
        // Both handlers receive the ChatMessage so they can update its state by message id, while
        // the upload gets the pending record whose id is sent in the request.
        val upload = SendTextMessageUploadCoroutine(pendingMessage, this.text, impl, null)
        val onSuccess = SendTextMessageSuccessHandler(this.service, chatMessage, null)
        val onError = SendTextMessageErrorHandler(this.service, chatMessage, null)
        impl.launch(block = upload, onSuccess = onSuccess, onError = onError)
        return Unit
    }

    fun create(completion: Continuation<*>): Continuation<Unit> {
        return SendTextMessageCoroutine(this.text, this.service, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Continuation<Unit>): Any? {
        return (create(p1) as SendTextMessageCoroutine).invokeSuspend(Unit)
    }
}
