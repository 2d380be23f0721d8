/*
 * Fetches WeChat Pay detail from "/wechatPay/detail" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.WechatPayDetailRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.WechatPayDetailResponse
import network.HttpApiClient

object WechatPayDetailApi {

    suspend fun fetchWechatPayDetail(
        request: WechatPayDetailRequest,
    ): BaseResponse<WechatPayDetailResponse> {
        // The type token makes the payload a WechatPayDetailResponse, which callers read from
        // BaseResponse.
        return HttpApiClient.execute(
            "/wechatPay/detail",
            request,
            WechatPayDetailType().responseType()
        )
    }
}
