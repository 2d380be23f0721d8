package gateway

import app.renratec.bind.repository.request.AccountBindWxRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AccountBindWxRepository

object AccountBindWxGateway {
    val repository = AccountBindWxRepository

    /**
     * The payload type is Any, so only the response status is meaningful.
     */
    suspend fun bindAccountWx(request: AccountBindWxRequest): BaseResponse<Any> =
        repository.bindAccountWx(request)

}
