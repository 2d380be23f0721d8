/*
 * Passes a PartnerQueryRequest to CoupleQueryApi.queryPartner and returns the
 * BaseResponse<PartnerQueryResponse> it yields without checking its status.
 */
package gateway

import app.renratec.bind.repository.request.PartnerQueryRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.PartnerQueryResponse
import repository.CoupleQueryApi

object PartnerQueryGateway {
    val repository = CoupleQueryApi

    suspend fun queryPartner(request: PartnerQueryRequest): BaseResponse<PartnerQueryResponse> =
        repository.queryPartner(request)
}
