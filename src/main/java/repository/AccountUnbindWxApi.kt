/*
 * Sends the unbind request as a POST to /account/unbindWx on the shared HttpApiClient and returns
 * the reply unchanged.
 */
package repository

import app.renratec.bind.repository.request.AccountUnbindWxRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/**
 * /account/unbindWx
 * 解绑微信
 */
object AccountUnbindWxApi {

    suspend fun unbindWx(request: AccountUnbindWxRequest): BaseResponse<Any> {
        // With Any as the payload type, callers get the BaseResponse envelope but no typed body.
        val responseType = object : HttpApiClient.ResponseTypeToken<Any>() {}
        return HttpApiClient.client.post("/account/unbindWx", request, responseType.type())
    }
}
