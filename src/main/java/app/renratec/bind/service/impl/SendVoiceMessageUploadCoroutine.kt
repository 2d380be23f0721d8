/*
 * Uploads the recorded audio file at the given uri through the service's upload helper. The block
 * completes with whatever the helper returns, a String that SendVoiceMessageSuccessHandler treats
 * as the remote url. A failure delivered on resume is rethrown by throwOnFailure, so it reaches
 * the caller as an exception rather than as a returned value.
 */
package app.renratec.bind.service.impl

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.IntrinsicsKt
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1
import kotlin.ResultKt
import kotlin.Unit

class SendVoiceMessageUploadCoroutine(val service: ChatServiceImpl, val uri: Uri, completion: Continuation<Any?>?) :
    SuspendLambda(1, completion), Function1<Continuation<String>, Any?> {
    var label: Int = 0

    override fun invokeSuspend(`$result`: Any?): Any? {
        val coroutine_suspended: Any? = IntrinsicsKt.getCOROUTINE_SUSPENDED()
        var result = `$result`
        when (this.label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val uploadHelper = this.service.getUploadHelper()
                // Label 1 is set before the call so a resumed run skips straight to returning the
                // helper's result.
                this.label = 1
                result = uploadHelper.upload(this.uri, this)
                if (result === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
                ResultKt.throwOnFailure(result)
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        return result
    }

    fun create(completion: Continuation<*>): Continuation<Unit> {
        return SendVoiceMessageUploadCoroutine(this.service, this.uri, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Continuation<String>): Any? {
        return (create(p1) as SendVoiceMessageUploadCoroutine).invokeSuspend(Unit)
    }
}
