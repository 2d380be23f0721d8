/*
 * Saves a WeChat Pay request to "/wechatPay/save" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.WechatPaySaveRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.WechatPaySaveResponse
import network.HttpApiClient

object WechatPaySaveApi {

    suspend fun saveWechatPay(
        request: WechatPaySaveRequest,
    ): BaseResponse<WechatPaySaveResponse> {
        // The type token makes the reply data a WechatPaySaveResponse inside the BaseResponse
        // wrapper.
        return HttpApiClient.execute(
            "/wechatPay/save",
            request,
            WechatPaySaveType().responseType()
        )
    }
}
