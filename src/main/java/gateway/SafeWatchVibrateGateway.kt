/*
 * Passes a SafeWatchVibrateRequest to SafeWatchVibrateApi.sendVibration and returns its
 * BaseResponse unchanged, leaving result checks to callers.
 */
package gateway

import app.renratec.bind.repository.request.SafeWatchVibrateRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.SafeWatchVibrateApi

object SafeWatchVibrateGateway {
    val repository = SafeWatchVibrateApi

    suspend fun requestSafeWatchVibrate(request: SafeWatchVibrateRequest): BaseResponse<Any> =
        repository.sendVibration(request)
}
