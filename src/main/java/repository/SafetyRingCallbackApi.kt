/*
 * Posts a SafeWatchRingCallBackRequest to /safety/ringRemindCallBack through HttpApiClient.client
 * and returns a BaseResponse<Any>.
 */
package repository

import app.renratec.bind.repository.request.SafeWatchRingCallBackRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/** /safety/ringRemindCallBack：响应为 BaseResponse<Any>。 */
object SafetyRingCallbackApi {

    /**
     * Fixes Any as the type argument; post receives this token's type on each call.
     */
    class SafetyRingCallbackResponseType : HttpApiClient.ResponseTypeToken<Any>()

    suspend fun ringRemindCallBack(request: SafeWatchRingCallBackRequest): BaseResponse<Any> {
        return HttpApiClient.client.post("/safety/ringRemindCallBack", request, SafetyRingCallbackResponseType().type)
    }
}
