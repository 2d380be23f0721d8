/*
 * Delegates to WechatPaySaveApi.saveWechatPay and returns its typed WechatPaySaveResponse inside
 * BaseResponse unchanged; the request is not validated here.
 */
package gateway

import app.renratec.bind.repository.request.WechatPaySaveRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.WechatPaySaveResponse
import repository.WechatPaySaveApi

object WechatPaySaveGateway {
    private val repository = WechatPaySaveApi
    suspend fun saveWechatPay(request: WechatPaySaveRequest): BaseResponse<WechatPaySaveResponse> =
        repository.saveWechatPay(request)
}
