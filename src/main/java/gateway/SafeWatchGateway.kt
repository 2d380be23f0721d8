/*
 * Forwards a SafeWatchRequest to SafeWatchApi.fetchSafeWatchAll and returns the
 * BaseResponse<SafeWatchResponse> unchanged, with no polling or retry of its own.
 */
package gateway

import app.renratec.bind.repository.request.SafeWatchRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.SafeWatchResponse
import repository.SafeWatchApi

object SafeWatchGateway {
    val repository = SafeWatchApi

    suspend fun requestSafeWatch(request: SafeWatchRequest): BaseResponse<SafeWatchResponse> =
        repository.fetchSafeWatchAll(request)
}
