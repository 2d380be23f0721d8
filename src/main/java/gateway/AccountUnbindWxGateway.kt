package gateway

import app.renratec.bind.repository.request.AccountUnbindWxRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AccountUnbindWxRepository

object AccountUnbindWxGateway {
    val repository = AccountUnbindWxRepository

    /**
     * The payload type is Any, so callers use the response status only.
     */
    suspend fun unbindAccountWx(request: AccountUnbindWxRequest): BaseResponse<Any> =
        repository.unbindAccountWx(request)
}
