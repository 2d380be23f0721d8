/*
 * Posts an AccountLogoffRequest to /account/logoffV2 via HttpApiClient.client and returns the
 * response typed by the Any token as BaseResponse<Any>.
 */
package repository

import app.renratec.bind.repository.request.AccountLogoffRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/** /account/logoffV2：响应为 BaseResponse<Any>。 */
object AccountLogoffApi {

    class AccountLogoffResponseType : HttpApiClient.ResponseTypeToken<Any>()

    suspend fun logoffAccount(request: AccountLogoffRequest): BaseResponse<Any> {
        return HttpApiClient.client.post("/account/logoffV2", request, AccountLogoffResponseType().type)
    }
}
