package gateway

import app.renratec.bind.repository.request.ChatPhotoRequest
import repository.PhotoRequestApi

/**
 * Forwards a ChatPhotoRequest to PhotoRequestApi.sendPhotoRequest and returns its Boolean outcome
 * directly.
 */
object ChatPhotoGateway {
    val repository = PhotoRequestApi

    suspend fun uploadChatPhoto(request: ChatPhotoRequest): Boolean = repository.sendPhotoRequest(request)
}
