/*
 * Reports a vibration event with POST /safety/vibration and returns an untyped BaseResponse<Any>.
 * Any exception from the client reaches the caller.
 */
package repository

import app.renratec.bind.repository.request.SafeWatchVibrateRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/**
 * /safety/vibration
 * 安全守护：振动上报
 */
object SafeWatchVibrateApi {

    suspend fun sendVibration(request: SafeWatchVibrateRequest): BaseResponse<Any> {
        val responseType = object : HttpApiClient.ResponseTypeToken<Any>() {}
        return HttpApiClient.client.post("/safety/vibration", request, responseType.type())
    }
}
