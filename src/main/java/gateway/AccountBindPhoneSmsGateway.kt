/*
 * Forwards an account phone-binding SMS request to AccountBindPhoneSmsApi.bindPhoneSms and hands
 * back its BaseResponse unchanged, adding no checks of its own.
 */
package gateway

import app.renratec.bind.repository.request.AccountBindPhoneSmsRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AccountBindPhoneSmsApi

object AccountBindPhoneSmsGateway {
    val repository = AccountBindPhoneSmsApi

    suspend fun sendAccountBindPhoneSms(request: AccountBindPhoneSmsRequest): BaseResponse<Any> =
        repository.bindPhoneSms(request)

}
