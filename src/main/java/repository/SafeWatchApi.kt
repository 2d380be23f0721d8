/*
 * Posts a SafeWatchRequest to /safeWatch/all through HttpApiClient.client and returns a
 * BaseResponse<SafeWatchResponse>.
 */
package repository

import app.renratec.bind.repository.request.SafeWatchRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.SafeWatchResponse
import network.HttpApiClient

/** /safeWatch/all：响应为 SafeWatchResponse。 */
object SafeWatchApi {

    /**
     * The SafeWatchResponse argument must match the data type in fetchSafeWatchAll's return type.
     */
    class SafeWatchResponseType : HttpApiClient.ResponseTypeToken<SafeWatchResponse>()

    suspend fun fetchSafeWatchAll(request: SafeWatchRequest): BaseResponse<SafeWatchResponse> {
        return HttpApiClient.client.post("/safeWatch/all", request, SafeWatchResponseType().type)
    }
}
