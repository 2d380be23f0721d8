/*
 * Forwards the request to WechatPayDetailApi.fetchWechatPayDetail and returns its BaseResponse of
 * WechatPayDetailResponse exactly as received, with no mapping or error handling in this object.
 */
package gateway

import app.renratec.bind.repository.request.WechatPayDetailRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.WechatPayDetailResponse
import repository.WechatPayDetailApi

object WechatPayDetailGateway {
    private val repository = WechatPayDetailApi
    suspend fun fetchWechatPayDetail(request: WechatPayDetailRequest): BaseResponse<WechatPayDetailResponse> =
        repository.fetchWechatPayDetail(request)
}
