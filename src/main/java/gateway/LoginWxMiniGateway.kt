/*
 * Passes a LoginWxMiniRequest to LoginWxMiniApi.loginWxMini and returns the
 * BaseResponse<LoginWxMiniResponse> unchanged, storing nothing locally from the result.
 */
package gateway

import app.renratec.bind.repository.request.LoginWxMiniRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LoginWxMiniResponse
import repository.LoginWxMiniApi

object LoginWxMiniGateway {
    val repository = LoginWxMiniApi

    suspend fun loginWxMini(request: LoginWxMiniRequest): BaseResponse<LoginWxMiniResponse> =
        repository.loginWxMini(request)
}
