/*
 * Hands a ChatUploadMessageRequest to ChatUploadMessageApi.uploadMessage; the Boolean it returns
 * is passed straight back.
 */
package gateway

import app.renratec.bind.request.ChatUploadMessageRequest
import repository.ChatUploadMessageApi

object ChatUploadMessageGateway {
    val repository = ChatUploadMessageApi

    suspend fun uploadChatMessage(request: ChatUploadMessageRequest): Boolean =
        repository.uploadMessage(request)
}
