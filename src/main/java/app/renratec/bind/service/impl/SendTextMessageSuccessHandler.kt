/*
 * Receives the Boolean result of a text upload and writes it straight into the message state
 * through the service. A false result is also logged as a failed send. The handler never suspends,
 * so only label 0 is valid.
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

class SendTextMessageSuccessHandler(val service: ChatServiceImpl, val chatMessage: ChatMessage, completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0
    /**
     * Filled by create from the first argument of invoke, then read once in label 0.
     */
    var success: Boolean = false

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Untyped entry point that casts both arguments and delegates to the typed invoke, so a
        // non-Boolean first argument throws ClassCastException.
        return invoke(p1 as Boolean, p2 as Continuation<Unit>)
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val sendTextMessageSuccessHandler = SendTextMessageSuccessHandler(this.service, this.chatMessage, completion as Continuation<Any?>)
        sendTextMessageSuccessHandler.success = value as Boolean
        return sendTextMessageSuccessHandler as Continuation<Unit>
    }

    override fun invokeSuspend(`$result`: Any?): Any? {
        IntrinsicsKt.getCOROUTINE_SUSPENDED()
        when (this.label) {
            0 -> {
                ResultKt.throwOnFailure(`$result`)
                val sent: Boolean = this.success
                // The state is updated in both cases. For example, success = true marks the
                // message sent and returns without logging, while false marks it unsent and logs.
                ChatServiceImpl.updateMessageState(this.service, sent, this.chatMessage.getMsgId())
                if (sent) return Unit

                LogUtils.log("消息记录", "发送文字消息失败：mqtt发送失败")
                return Unit
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    fun invoke(success: Boolean, completion: Continuation<Unit>): Any? {
        return (create(success, completion) as SendTextMessageSuccessHandler).invokeSuspend(Unit)
    }
}
