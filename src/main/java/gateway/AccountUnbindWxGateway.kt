/*
 * Hands an AccountUnbindWxRequest to AccountUnbindWxApi.unbindWx and returns its BaseResponse
 * unchanged, without checking its status.
 */
package gateway

import app.renratec.bind.repository.request.AccountUnbindWxRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AccountUnbindWxApi

object AccountUnbindWxGateway {
    val repository = AccountUnbindWxApi

    suspend fun unbindAccountWx(request: AccountUnbindWxRequest): BaseResponse<Any> =
        repository.unbindWx(request)
}
