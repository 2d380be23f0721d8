/*
 * Sends a SafeWatchVibrateCallBackRequest through the private SafeWatchVibrateCallBackRepository
 * and returns its BaseResponse<Any?>, whose payload may be null, unlike the Any payload of
 * SafeWatchVibrateGateway.
 */
package gateway

import app.renratec.bind.repository.request.SafeWatchVibrateCallBackRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.SafeWatchVibrateCallBackRepository

object SafeWatchVibrateCallBackGateway {
    private val repository = SafeWatchVibrateCallBackRepository

    suspend fun reportSafeWatchVibrateCallBack(
        request: SafeWatchVibrateCallBackRequest,
    ): BaseResponse<Any?> = repository.sendVibrationCallBack(request)
}
