/*
 * Forwards a ChatTrackThumbnailGenerateRequest to ChatTrackThumbnailApi.generateTrackThumbnail and
 * returns the typed BaseResponse<ChatTrackThumbnailGenerateResponse> exactly as received, with no
 * retry or unwrapping here.
 */
package gateway

import app.renratec.bind.repository.request.ChatTrackThumbnailGenerateRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ChatTrackThumbnailGenerateResponse
import repository.ChatTrackThumbnailApi

object ChatTrackThumbnailGateway {
    val repository = ChatTrackThumbnailApi

    suspend fun generateChatTrackThumbnail(
        request: ChatTrackThumbnailGenerateRequest,
    ): BaseResponse<ChatTrackThumbnailGenerateResponse> =
        repository.generateTrackThumbnail(request)
}
