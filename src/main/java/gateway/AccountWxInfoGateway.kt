/*
 * Passes an AccountWxInfoRequest to AccountWxInfoApi.fetchWxInfo and returns the typed
 * BaseResponse<AccountWxInfoResponse> exactly as received, with no caching.
 */
package gateway

import app.renratec.bind.repository.request.AccountWxInfoRequest
import app.renratec.bind.repository.response.AccountWxInfoResponse
import app.renratec.bind.repository.response.BaseResponse
import repository.AccountWxInfoApi

object AccountWxInfoGateway {
    val repository = AccountWxInfoApi

    suspend fun fetchAccountWxInfo(request: AccountWxInfoRequest): BaseResponse<AccountWxInfoResponse> =
        repository.fetchWxInfo(request)
}
