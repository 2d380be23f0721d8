/*
 * Hands the reject request to ChatPhotoRequestRejectRepository, imported from package datasource,
 * and returns its Boolean result as it comes back.
 */
package gateway

import app.renratec.bind.repository.request.ChatPhotoRequestRejectRequest
import datasource.ChatPhotoRequestRejectRepository

object ChatPhotoRequestRejectGateway {
    private val repository = ChatPhotoRequestRejectRepository
    suspend fun rejectChatPhotoRequest(request: ChatPhotoRequestRejectRequest): Boolean =
        repository.rejectChatPhotoRequest(request)
}
