/*
 * Passes a SafeWatchRingRequest to SafetyRingApi.ringRemind and returns the BaseResponse it gets
 * back unchanged.
 */
package gateway

import app.renratec.bind.repository.request.SafeWatchRingRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.SafetyRingApi

object SafeWatchRingGateway {
    val repository = SafetyRingApi

    suspend fun requestSafeWatchRing(request: SafeWatchRingRequest): BaseResponse<Any> =
        repository.ringRemind(request)
}
