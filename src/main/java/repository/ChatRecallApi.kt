/*
 * Posts a ChatRecallRequest to /chat/recall through HttpApiClient.client and returns the
 * BaseResponse<Any> typed with the ChatRecallResponseType token.
 */
package repository

import app.renratec.bind.repository.request.ChatRecallRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/** /chat/recall：响应为 BaseResponse<Any>。 */
object ChatRecallApi {

    class ChatRecallResponseType : HttpApiClient.ResponseTypeToken<Any>()

    suspend fun recallChat(request: ChatRecallRequest): BaseResponse<Any> {
        return HttpApiClient.client.post("/chat/recall", request, ChatRecallResponseType().type)
    }
}
