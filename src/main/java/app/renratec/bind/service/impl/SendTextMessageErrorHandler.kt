/*
 * Handles a failed text upload. It logs the exception message and tells the service to mark the
 * message, found by its id, with state false. It never suspends, so only label 0 is valid.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.entity.ChatMessage
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.IntrinsicsKt
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import rb.LogUtils
import kotlin.ResultKt
import kotlin.Unit

class SendTextMessageErrorHandler(val service: ChatServiceImpl, val chatMessage: ChatMessage, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Exception, Continuation<Unit>, Any?> {
    var label: Int = 0
    /**
     * The Exception passed to invoke; create stores it on the new instance before invokeSuspend
     * runs.
     */
    var error: Any? = null

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val sendTextMessageErrorHandler = SendTextMessageErrorHandler(this.service, this.chatMessage, completion as Continuation<Any?>)
        sendTextMessageErrorHandler.error = value
        return sendTextMessageErrorHandler as Continuation<Unit>
    }

    override fun invokeSuspend(`$result`: Any?): Any? {
        IntrinsicsKt.getCOROUTINE_SUSPENDED()
        when (this.label) {
            0 -> {
                ResultKt.throwOnFailure(`$result`)
                val exception = this.error as Exception
                LogUtils.log("消息记录", "发送文字消息失败：" + exception.message)
                // This is the same state update as the success handler's false case, so a thrown
                // error and a rejected send leave the message in the same state.
                ChatServiceImpl.updateMessageState(this.service, false, this.chatMessage.getMsgId())
                return Unit
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    override fun invoke(typedValue: Exception, typedContinuation: Continuation<Unit>): Any? {
        return (create(typedValue, typedContinuation) as SendTextMessageErrorHandler).invokeSuspend(Unit)
    }
}
