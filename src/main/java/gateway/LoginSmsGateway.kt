/*
 * Passes a LoginSmsRequest to LoginSmsApi.loginSms and returns the typed
 * BaseResponse<LoginSmsResponse> unchanged, leaving status checks to callers.
 */
package gateway

import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LoginSmsResponse
import repository.LoginSmsApi

object LoginSmsGateway {
    val repository = LoginSmsApi

    suspend fun requestLoginSms(request: LoginSmsRequest): BaseResponse<LoginSmsResponse> =
        repository.loginSms(request)
}
