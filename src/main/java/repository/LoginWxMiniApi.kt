/*
 * Posts a LoginWxMiniRequest to /login/wxMini through HttpApiClient.client and returns a
 * BaseResponse<LoginWxMiniResponse>.
 */
package repository

import app.renratec.bind.repository.request.LoginWxMiniRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LoginWxMiniResponse
import network.HttpApiClient

/** /login/wxMini：响应为 LoginWxMiniResponse。 */
object LoginWxMiniApi {

    /**
     * The token's type argument must stay equal to the data type named in loginWxMini's return
     * type.
     */
    class LoginWxMiniResponseType : HttpApiClient.ResponseTypeToken<LoginWxMiniResponse>()

    suspend fun loginWxMini(request: LoginWxMiniRequest): BaseResponse<LoginWxMiniResponse> {
        return HttpApiClient.client.post("/login/wxMini", request, LoginWxMiniResponseType().type)
    }
}
