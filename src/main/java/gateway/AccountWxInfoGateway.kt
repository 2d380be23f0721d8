package gateway

import app.renratec.bind.repository.request.AccountWxInfoRequest
import app.renratec.bind.repository.response.AccountWxInfoResponse
import app.renratec.bind.repository.response.BaseResponse
import repository.AccountWxInfoRepository

object AccountWxInfoGateway {
    val repository = AccountWxInfoRepository

    /**
     * Returns the response unchanged; callers check the status before reading account data.
     */
    suspend fun fetchAccountWxInfo(request: AccountWxInfoRequest): BaseResponse<AccountWxInfoResponse> =
        repository.fetchAccountWxInfo(request)
}
