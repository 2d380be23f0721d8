/*
 * Posts an AccountBindPhoneSmsRequest to /account/bindPhoneSms through the shared
 * HttpApiClient.client and returns the resulting BaseResponse<Any>.
 */
package repository

import app.renratec.bind.repository.request.AccountBindPhoneSmsRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/** /account/bindPhoneSms：响应为 BaseResponse<Any>。 */
object AccountBindPhoneSmsApi {

    /**
     * The subclass fixes Any as the token's type argument; that type is what the call below hands
     * to post.
     */
    class AccountBindPhoneSmsResponseType : HttpApiClient.ResponseTypeToken<Any>()

    suspend fun bindPhoneSms(request: AccountBindPhoneSmsRequest): BaseResponse<Any> {
        return HttpApiClient.client.post("/account/bindPhoneSms", request, AccountBindPhoneSmsResponseType().type)
    }
}
