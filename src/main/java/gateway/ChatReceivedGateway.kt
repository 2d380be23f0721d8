/*
 * Passes a ChatReceivedRequest to ChatReceivedApi.markChatReceived and returns its Boolean result
 * unchanged.
 */
package gateway

import app.renratec.bind.repository.request.ChatReceivedRequest
import repository.ChatReceivedApi

object ChatReceivedGateway {
    val repository = ChatReceivedApi

    suspend fun reportChatReceived(request: ChatReceivedRequest): Boolean = repository.markChatReceived(request)
}
