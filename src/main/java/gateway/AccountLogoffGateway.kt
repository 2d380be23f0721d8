/*
 * Hands an AccountLogoffRequest to AccountLogoffApi.logoffAccount and returns its BaseResponse
 * without inspecting it.
 */
package gateway

import app.renratec.bind.repository.request.AccountLogoffRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AccountLogoffApi

object AccountLogoffGateway {
    val repository = AccountLogoffApi

    suspend fun logoffAccount(request: AccountLogoffRequest): BaseResponse<Any> =
        repository.logoffAccount(request)
}
