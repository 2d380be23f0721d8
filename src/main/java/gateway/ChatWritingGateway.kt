package gateway

import app.renratec.bind.repository.request.ChatWritingRequest
import repository.ChatWritingRepository

object ChatWritingGateway {
    val repository = ChatWritingRepository

    /**
     * The repository's Boolean result is returned unchanged.
     */
    suspend fun reportChatWriting(request: ChatWritingRequest): Boolean = repository.reportChatWriting(request)
}
