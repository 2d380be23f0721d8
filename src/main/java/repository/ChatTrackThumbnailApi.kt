/*
 * Asks the server to generate a track thumbnail by POSTing to /chat/generateTrackThumbnail, and
 * returns the reply as BaseResponse<ChatTrackThumbnailGenerateResponse>.
 */
package repository

import app.renratec.bind.repository.request.ChatTrackThumbnailGenerateRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ChatTrackThumbnailGenerateResponse
import network.HttpApiClient

object ChatTrackThumbnailApi {

    suspend fun generateTrackThumbnail(
        request: ChatTrackThumbnailGenerateRequest
    ): BaseResponse<ChatTrackThumbnailGenerateResponse> {
        // This suspends until the client call finishes, so it must run in a coroutine. The request
        // object is passed on untouched.
        return HttpApiClient.client.post(
            "/chat/generateTrackThumbnail",
            request,
            object : HttpApiClient.ResponseTypeToken<ChatTrackThumbnailGenerateResponse>() {}.type()
        )
    }
}
