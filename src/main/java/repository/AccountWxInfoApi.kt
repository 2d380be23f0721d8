/*
 * Fetches account details by POSTing an AccountWxInfoRequest to /account/wxInfo and returns the
 * reply typed as BaseResponse<AccountWxInfoResponse>.
 */
package repository

import app.renratec.bind.repository.request.AccountWxInfoRequest
import app.renratec.bind.repository.response.AccountWxInfoResponse
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object AccountWxInfoApi {

    suspend fun fetchWxInfo(request: AccountWxInfoRequest): BaseResponse<AccountWxInfoResponse> {
        // The anonymous ResponseTypeToken subclass keeps the full generic argument in its
        // superclass signature, which a plain class literal would lose to erasure.
        return HttpApiClient.client.post(
            "/account/wxInfo",
            request,
            object : HttpApiClient.ResponseTypeToken<AccountWxInfoResponse>() {}.type()
        )
    }
}
