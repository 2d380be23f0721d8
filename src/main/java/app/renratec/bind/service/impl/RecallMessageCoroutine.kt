/*
 * Wraps the message id and send time in a ChatRecallRequest and returns the recall repository's
 * ApiResult unchanged.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.request.ChatRecallRequest
import api.ApiResult

/**
 * 撤回消息的协程。
 */
suspend fun recallMessage(impl: ChatServiceImpl, msgId: String, sendTime: Long): ApiResult<Any> {
    return impl.recallRepository.recall(ChatRecallRequest(msgId, sendTime))
}
