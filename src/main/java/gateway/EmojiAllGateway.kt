/*
 * Forwards an EmojiAllRequest to EmojiAllApi.fetchEmojiAll and returns the
 * BaseResponse<EmojiAllResponse> as is, without touching any local emoji snapshot.
 */
package gateway

import app.renratec.bind.repository.request.EmojiAllRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.EmojiAllResponse
import repository.EmojiAllApi

object EmojiAllGateway {
    val repository = EmojiAllApi

    suspend fun fetchAllEmojis(request: EmojiAllRequest): BaseResponse<EmojiAllResponse> =
        repository.fetchEmojiAll(request)
}
