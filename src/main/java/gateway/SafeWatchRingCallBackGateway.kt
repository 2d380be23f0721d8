/*
 * Passes a SafeWatchRingCallBackRequest to SafetyRingCallbackApi.ringRemindCallBack and returns
 * its BaseResponse without examining the outcome.
 */
package gateway

import app.renratec.bind.repository.request.SafeWatchRingCallBackRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.SafetyRingCallbackApi

object SafeWatchRingCallBackGateway {
    val repository = SafetyRingCallbackApi

    suspend fun reportSafeWatchRingCallBack(request: SafeWatchRingCallBackRequest): BaseResponse<Any> =
        repository.ringRemindCallBack(request)
}
