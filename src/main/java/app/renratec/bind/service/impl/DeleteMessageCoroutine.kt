/*
 * Deletes a chat message as a resumable suspend block. It asks ChatRepository to remove the
 * message by id and, only when that call returns true, runs a DeleteMessageAction through the
 * service. The label field records where to continue after each suspension. invoke builds a fresh
 * instance through create and starts it at label 0.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.singleton.ChatRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.IntrinsicsKt
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function1
import kotlin.ResultKt
import kotlin.Unit

class DeleteMessageCoroutine(val messageId: String, val service: ChatServiceImpl, completion: Continuation<Any?>?) :
    SuspendLambda(1, completion), Function1<Continuation<Unit>, Any?> {
    /**
     * Resume point: 0 before the repository call, 1 after removeMessage, 2 after runAction; any
     * other value throws IllegalStateException.
     */
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        var result = result
        val coroutine_suspended: Any? = IntrinsicsKt.getCOROUTINE_SUSPENDED()
        when (this.label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val msgId: String = this.messageId
                this.label = 1
                // Label is set to 1 before the call so that, if removeMessage suspends, the
                // resumed run lands in branch 1 carrying the removal result.
                result = ChatRepository.INSTANCE.removeMessage(msgId, this)
                if (result === coroutine_suspended) {
                    return coroutine_suspended
                }
            }
            1 -> {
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
        // Only run the follow-up action when the repository actually removed the message
        if (result as Boolean) {
            val action: DeleteMessageAction = DeleteMessageAction(this.service, this.messageId, null)
            // Label 2 is set first so that a run resumed after runAction returns Unit at once
            // instead of starting the action again.
            this.label = 2
            if (this.service.runAction(action, this) === coroutine_suspended) {
                return coroutine_suspended
            }
        }
        return Unit
    }

    fun create(completion: Continuation<*>): Continuation<Unit> {
        return DeleteMessageCoroutine(this.messageId, this.service, completion as Continuation<Any?>) as Continuation<Unit>
    }

    override fun invoke(p1: Continuation<Unit>): Any? {
        return (create(p1) as DeleteMessageCoroutine).invokeSuspend(Unit)
    }
}
