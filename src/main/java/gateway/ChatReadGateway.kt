package gateway

import app.renratec.bind.repository.request.ChatReadRequest
import repository.ChatReadRepository

object ChatReadGateway {
    val repository = ChatReadRepository

    /**
     * Passes the repository's Boolean through unchanged; nothing is retried here.
     */
    suspend fun reportChatRead(request: ChatReadRequest): Boolean = repository.reportChatRead(request)
}
