/*
 * Passes a ChatRecallRequest to ChatRecallApi.recallChat and returns the resulting BaseResponse
 * without checking its status.
 */
package gateway

import app.renratec.bind.repository.request.ChatRecallRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.ChatRecallApi

object ChatRecallGateway {
    val repository = ChatRecallApi

    suspend fun recallChatMessage(request: ChatRecallRequest): BaseResponse<Any> =
        repository.recallChat(request)
}
