/*
 * Delegates logout to AccountLogoutRepository and returns a BaseResponse whose payload is typed
 * Any?, unlike the Any payload of most sibling gateways.
 */
package gateway

import app.renratec.bind.repository.request.AccountLogoutRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AccountLogoutRepository

object AccountLogoutGateway {
    /**
     * Private, so callers reach the repository only through logoutAccount.
     */
    private val repository = AccountLogoutRepository

    suspend fun logoutAccount(request: AccountLogoutRequest): BaseResponse<Any?> =
        repository.logout(request)
}
