/*
 * Fetches the emoji set from /emoji/all with a POST and returns BaseResponse<EmojiAllResponse>.
 * Nothing is cached, so every call goes through the client again.
 */
package repository

import app.renratec.bind.repository.request.EmojiAllRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.EmojiAllResponse
import network.HttpApiClient

object EmojiAllApi {

    suspend fun fetchEmojiAll(request: EmojiAllRequest): BaseResponse<EmojiAllResponse> {
        return HttpApiClient.client.post(
            "/emoji/all",
            request,
            object : HttpApiClient.ResponseTypeToken<EmojiAllResponse>() {}.type()
        )
    }
}
