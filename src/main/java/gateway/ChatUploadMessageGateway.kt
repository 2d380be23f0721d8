package gateway

import app.renratec.bind.repository.request.ChatUploadMessageRequest
import repository.ChatUploadMessageRepository

object ChatUploadMessageGateway {
    val repository = ChatUploadMessageRepository

    /**
     * The upload result is passed through as a Boolean, with no retry here.
     */
    suspend fun uploadChatMessage(request: ChatUploadMessageRequest): Boolean =
        repository.uploadChatMessage(request)
}
