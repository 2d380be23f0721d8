package gateway

import app.renratec.bind.repository.request.SafeWatchVibrateRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.SafeWatchVibrateRepository

object SafeWatchVibrateGateway {
    val repository = SafeWatchVibrateRepository

    /**
     * The payload type is Any, so only the response status is meaningful.
     */
    suspend fun requestSafeWatchVibrate(request: SafeWatchVibrateRequest): BaseResponse<Any> =
        repository.requestSafeWatchVibrate(request)
}
