/*
 * Handles a failed voice upload. It logs the exception together with the message id. It then asks
 * the service to complete the voice message with an empty url, passing the duration, the
 * ChatMessage and the pending record. Label 1 marks that completion as started, so a resumed run
 * only checks the result and returns Unit.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.IntrinsicsKt
import kotlin.coroutines.jvm.internal.SuspendLambda
import h7.PendingMessage
import kotlin.jvm.functions.Function2
import rb.LogUtils
import kotlin.ResultKt
import kotlin.Unit

class SendVoiceMessageErrorHandler(val chatMessage: ChatMessage, val service: ChatServiceImpl, val second: Int, val pendingMessage: PendingMessage, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Exception, Continuation<Unit>, Any?> {
    var label: Int = 0
    /**
     * Exception handed to invoke; create sets it on the new instance before the instance runs.
     */
    var error: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val sendVoiceMessageErrorHandler = SendVoiceMessageErrorHandler(this.chatMessage, this.service, this.second, this.pendingMessage, completion as Continuation<Any?>)
        sendVoiceMessageErrorHandler.error = value
        return sendVoiceMessageErrorHandler as Continuation<Unit>
    }

    override fun invokeSuspend(`$result`: Any?): Any? {
        val coroutineSuspended = IntrinsicsKt.getCOROUTINE_SUSPENDED()
        when (this.label) {
            0 -> {
                ResultKt.throwOnFailure(`$result`)
                val exception = this.error as Exception
                LogUtils.log("消息记录", "发送语音消息失败：1，" + exception.message + "，" + this.chatMessage.getMsgId())
                val impl = this.service
                val seconds = this.second
                val message: ChatMessage = this.chatMessage
                val pendingMessage = this.pendingMessage
                // Set before the call because completeVoiceMessage may suspend, and the resumed
                // run must not log or complete the message a second time.
                this.label = 1
                // An empty url marks the upload as failed
                if (ChatServiceImpl.completeVoiceMessage(impl, "", seconds, message, pendingMessage, this) === coroutineSuspended) {
                    return coroutineSuspended
                }
            }
            1 -> {
                ResultKt.throwOnFailure(`$result`)
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return Unit
    }

    override fun invoke(typedValue: Exception, typedContinuation: Continuation<Unit>): Any? {
        return (create(typedValue, typedContinuation) as SendVoiceMessageErrorHandler).invokeSuspend(Unit)
    }
}
