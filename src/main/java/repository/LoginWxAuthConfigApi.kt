/*
 * Posts a LoginWxAuthConfigRequest to /login/wxAuthConfig through HttpApiClient.client and returns
 * the typed response.
 */
package repository

import app.renratec.bind.repository.request.LoginWxAuthConfigRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LoginWxAuthConfigResponse
import network.HttpApiClient

/** /login/wxAuthConfig：响应为 LoginWxAuthConfigResponse。 */
object LoginWxAuthConfigApi {

    /**
     * The LoginWxAuthConfigResponse argument here must stay the same as the one in the return type
     * of getLoginWxAuthConfig.
     */
    class LoginWxAuthConfigResponseType : HttpApiClient.ResponseTypeToken<LoginWxAuthConfigResponse>()

    suspend fun getLoginWxAuthConfig(request: LoginWxAuthConfigRequest): BaseResponse<LoginWxAuthConfigResponse> {
        return HttpApiClient.client.post("/login/wxAuthConfig", request, LoginWxAuthConfigResponseType().type)
    }
}
