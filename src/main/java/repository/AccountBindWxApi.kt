/*
 * Posts an AccountBindWxRequest to /account/bindWx through HttpApiClient.client and returns its
 * BaseResponse<Any>.
 */
package repository

import app.renratec.bind.repository.request.AccountBindWxRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/** /account/bindWx：响应为 BaseResponse<Any>。 */
object AccountBindWxApi {

    class AccountBindWxResponseType : HttpApiClient.ResponseTypeToken<Any>()

    /**
     * A new token is built on each call, and only its type is passed to post.
     */
    suspend fun bindWx(request: AccountBindWxRequest): BaseResponse<Any> {
        return HttpApiClient.client.post("/account/bindWx", request, AccountBindWxResponseType().type)
    }
}
