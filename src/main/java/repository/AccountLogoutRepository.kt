/*
 * Sends a logout request to /account/logout through HttpApiClient and returns the reply parsed as
 * a BaseResponse using the LogoutResponseType token.
 */
package repository

import app.renratec.bind.repository.request.AccountLogoutRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

internal object AccountLogoutRepository {
    /**
     * 函数说明：请求退出登录。
     */
    suspend fun logout(request: AccountLogoutRequest?): BaseResponse<Any?> {
        return HttpApiClient.post(
            "/account/logout",
            request,
            LogoutResponseType().type
        )
    }
}
