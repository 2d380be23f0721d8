/*
 * Uploads a text message. It builds a ChatUploadMessageRequest from the pending record's id, the
 * TEXT type value and the text, then passes the request to the service's upload api. The Boolean
 * that this block completes with is what SendTextMessageSuccessHandler receives as success.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.request.ChatUploadMessageRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.IntrinsicsKt
import kotlin.coroutines.jvm.internal.SuspendLambda
import h7.PendingMessage
import i7.MessageType
import kotlin.jvm.functions.Function1
import kotlin.ResultKt
import kotlin.Unit

class SendTextMessageUploadCoroutine(val pendingMessage: PendingMessage, val text: String, val service: ChatServiceImpl, completion: Continuation<Any?>?) :
    SuspendLambda(1, completion), Function1<Continuation<Boolean>, Any?> {
    var label: Int = 0

    override fun invokeSuspend(`$result`: Any?): Any? {
        val coroutine_suspended: Any? = IntrinsicsKt.getCOROUTINE_SUSPENDED()
        when (this.label) {
            0 -> {
                ResultKt.throwOnFailure(`$result`)
                val request = ChatUploadMessageRequest(this.pendingMessage.getMsgId(), MessageType.TEXT.getValue(), this.text)
                val api = ChatServiceImpl.getUploadApi(this.service)
                this.label = 1
                // Returns the api's result directly. If upload completes at once, that result is
                // the Boolean. Otherwise it is the suspension marker, and the resumed run reaches
                // branch 1 and returns the delivered value.
                return api.upload(request, this as Continuation<Any?>)
            }
            1 -> {
                ResultKt.throwOnFailure(`$result`)
                return `$result`
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }

    fun create(completion: Continuation<*>): Continuation<Unit> {
        return SendTextMessageUploadCoroutine(this.pendingMessage, this.text, this.service, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Continuation<Boolean>): Any? {
        return (create(p1) as SendTextMessageUploadCoroutine).invokeSuspend(Unit)
    }
}
