/*
 * Posts a SafeWatchRingRequest to /safety/ringRemind through HttpApiClient.client and returns the
 * BaseResponse<Any> typed by the token.
 */
package repository

import app.renratec.bind.repository.request.SafeWatchRingRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/** /safety/ringRemind：响应为 BaseResponse<Any>。 */
object SafetyRingApi {

    class SafetyRingResponseType : HttpApiClient.ResponseTypeToken<Any>()

    suspend fun ringRemind(request: SafeWatchRingRequest): BaseResponse<Any> {
        return HttpApiClient.client.post("/safety/ringRemind", request, SafetyRingResponseType().type)
    }
}
