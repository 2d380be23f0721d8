package gateway

import app.renratec.bind.repository.request.WechatPaySaveRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.WechatPaySaveResponse
import datasource.WechatPaySaveRepository

/**
 * Delegates straight to WechatPaySaveRepository, returning its typed WechatPaySaveResponse wrapped
 * in BaseResponse without changes.
 */
object WechatPaySaveGateway {
    private val repository = WechatPaySaveRepository
    suspend fun saveWechatPay(request: WechatPaySaveRequest): BaseResponse<WechatPaySaveResponse> =
        repository.saveWechatPay(request)
}
