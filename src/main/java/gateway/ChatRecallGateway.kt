package gateway

import app.renratec.bind.repository.request.ChatRecallRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.ChatRecallRepository

object ChatRecallGateway {
    val repository = ChatRecallRepository

    /**
     * The payload type is Any, so callers act on the response status only.
     */
    suspend fun recallChatMessage(request: ChatRecallRequest): BaseResponse<Any> =
        repository.recallChatMessage(request)
}
