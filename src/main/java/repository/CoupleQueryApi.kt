/*
 * Fetches partner information with POST /couple/query and returns the reply as
 * BaseResponse<PartnerQueryResponse>; nothing is cached here.
 */
package repository

import app.renratec.bind.repository.request.PartnerQueryRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.PartnerQueryResponse
import network.HttpApiClient

/**
 * /couple/query
 * 获取情侣信息
 */
object CoupleQueryApi {

    suspend fun queryPartner(request: PartnerQueryRequest): BaseResponse<PartnerQueryResponse> {
        // The anonymous subclass preserves PartnerQueryResponse as the generic argument for the
        // client.
        val responseType = object : HttpApiClient.ResponseTypeToken<PartnerQueryResponse>() {}
        return HttpApiClient.client.post("/couple/query", request, responseType.type())
    }
}
