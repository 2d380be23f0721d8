/*
 * Passes a ChatWritingRequest to ChatWritingApi.sendWritingStatus and returns its Boolean result
 * directly.
 */
package gateway

import app.renratec.bind.repository.request.ChatWritingRequest
import repository.ChatWritingApi

object ChatWritingGateway {
    val repository = ChatWritingApi

    suspend fun reportChatWriting(request: ChatWritingRequest): Boolean = repository.sendWritingStatus(request)
}
