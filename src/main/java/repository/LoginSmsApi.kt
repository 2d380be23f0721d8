/*
 * Posts a LoginSmsRequest to /login/sms via HttpApiClient.client.
 */
package repository

import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LoginSmsResponse
import network.HttpApiClient

/** /login/sms：响应为 LoginSmsResponse。 */
object LoginSmsApi {

    /**
     * Its type argument matches the LoginSmsResponse in the return type below, so the two must
     * change together.
     */
    class LoginSmsResponseType : HttpApiClient.ResponseTypeToken<LoginSmsResponse>()

    suspend fun loginSms(request: LoginSmsRequest): BaseResponse<LoginSmsResponse> {
        return HttpApiClient.client.post("/login/sms", request, LoginSmsResponseType().type)
    }
}
