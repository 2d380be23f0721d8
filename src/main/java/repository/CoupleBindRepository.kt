/*
 * Posts a BindPartnerRequest to "/couple/bind" through HttpApiClient. An anonymous
 * ResponseTypeToken subclass supplies Any as the payload type of the returned BaseResponse.
 */
package repository

import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object CoupleBindRepository {
    suspend fun bind(request: BindPartnerRequest): BaseResponse<Any> =
        HttpApiClient.execute(
            "/couple/bind",
            request,
            object : HttpApiClient.ResponseTypeToken<Any>() {}.type,
        )
}
