package gateway

import app.renratec.bind.repository.request.ChatPhotoRequest
import repository.ChatPhotoRepository

object ChatPhotoGateway {
    val repository = ChatPhotoRepository

    /**
     * Delegates to the repository; the Boolean result comes from there unchanged.
     */
    suspend fun uploadChatPhoto(request: ChatPhotoRequest): Boolean = repository.uploadChatPhoto(request)
}
