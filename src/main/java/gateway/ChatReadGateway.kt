/*
 * Passes a ChatReadRequest to ChatReadApi.markChatRead and returns its Boolean result unchanged.
 */
package gateway

import app.renratec.bind.repository.request.ChatReadRequest
import repository.ChatReadApi

object ChatReadGateway {
    val repository = ChatReadApi

    suspend fun reportChatRead(request: ChatReadRequest): Boolean = repository.markChatRead(request)
}
