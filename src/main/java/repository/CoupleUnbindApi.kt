/*
 * Sends an UnbindPartnerRequest to /couple/unbind with a POST. The result is typed
 * BaseResponse<Any>, so callers get no typed body.
 */
package repository

import app.renratec.bind.repository.request.UnbindPartnerRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/**
 * /couple/unbind
 * 解绑情侣
 */
object CoupleUnbindApi {

    suspend fun unbindPartner(request: UnbindPartnerRequest): BaseResponse<Any> {
        val responseType = object : HttpApiClient.ResponseTypeToken<Any>() {}
        return HttpApiClient.client.post("/couple/unbind", request, responseType.type())
    }
}
