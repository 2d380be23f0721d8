/*
 * Forwards a LoginWxAuthConfigRequest to LoginWxAuthConfigApi.getLoginWxAuthConfig and returns its
 * BaseResponse<LoginWxAuthConfigResponse> as received; nothing is cached, so each call reaches the
 * Api again.
 */
package gateway

import app.renratec.bind.repository.request.LoginWxAuthConfigRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LoginWxAuthConfigResponse
import repository.LoginWxAuthConfigApi

object LoginWxAuthConfigGateway {
    val repository = LoginWxAuthConfigApi

    suspend fun fetchLoginWxAuthConfig(request: LoginWxAuthConfigRequest): BaseResponse<LoginWxAuthConfigResponse> =
        repository.getLoginWxAuthConfig(request)
}
