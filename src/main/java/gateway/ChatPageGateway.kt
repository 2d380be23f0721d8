/*
 * Forwards the page request to ChatPageRepository unchanged; its request type comes from
 * app.renratec.bind.request, not the repository.request package the other gateways import.
 */
package gateway

import app.renratec.bind.request.ChatPageRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ChatPageResponse
import repository.ChatPageRepository

object ChatPageGateway {
    private val repository = ChatPageRepository
    suspend fun fetchChatPage(request: ChatPageRequest): BaseResponse<ChatPageResponse> =
        repository.fetchPage(request)
}
