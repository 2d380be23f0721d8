/*
 * Sends the chat confirm request through ChatConfirmSendRepository.confirmSend and hands back its
 * Boolean outcome with no extra handling.
 */
package gateway

import app.renratec.bind.repository.request.ChatConfirmSendRequest
import repository.ChatConfirmSendRepository

object ChatConfirmSendGateway {
    private val repository = ChatConfirmSendRepository
    suspend fun sendChatConfirm(request: ChatConfirmSendRequest): Boolean =
        repository.confirmSend(request)
}
