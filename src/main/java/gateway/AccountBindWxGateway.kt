/*
 * Passes an AccountBindWxRequest straight to AccountBindWxApi.bindWx and returns its BaseResponse
 * as received.
 */
package gateway

import app.renratec.bind.repository.request.AccountBindWxRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AccountBindWxApi

object AccountBindWxGateway {
    val repository = AccountBindWxApi

    suspend fun bindAccountWx(request: AccountBindWxRequest): BaseResponse<Any> =
        repository.bindWx(request)

}
