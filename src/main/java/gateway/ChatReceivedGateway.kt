package gateway

import app.renratec.bind.repository.request.ChatReceivedRequest
import repository.ChatReceivedRepository

object ChatReceivedGateway {
    val repository = ChatReceivedRepository

    /**
     * Passes the repository's Boolean through unchanged.
     */
    suspend fun reportChatReceived(request: ChatReceivedRequest): Boolean = repository.reportChatReceived(request)
}
