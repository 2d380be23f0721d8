package gateway

import app.renratec.bind.repository.request.ChatPageRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ChatPageResponse
import datasource.ChatPageRepository

/**
 * Forwards the request to ChatPageRepository and returns its BaseResponse unchanged, with no
 * paging logic here.
 */
object ChatPageGateway {
    private val repository = ChatPageRepository
    suspend fun fetchChatPage(request: ChatPageRequest): BaseResponse<ChatPageResponse> =
        repository.fetchChatPage(request)
}
