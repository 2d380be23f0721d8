/*
 * Posts the safety watch vibration result to /safety/vibrationCallBack through HttpApiClient and
 * returns the reply parsed as a BaseResponse using the VibrateCallBackResponseType token.
 */
package repository

import app.renratec.bind.repository.request.SafeWatchVibrateCallBackRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

internal object SafeWatchVibrateCallBackRepository {
    /**
     * 函数说明：回传安全手表震动结果。
     */
    suspend fun sendVibrationCallBack(request: SafeWatchVibrateCallBackRequest?): BaseResponse<Any?> {
        return HttpApiClient.post(
            "/safety/vibrationCallBack",
            request,
            VibrateCallBackResponseType().type
        )
    }
}
