package repository

import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.PartnerQueryRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.PartnerQueryResponse

/**
 * The View generation's partner search: finds a partner by phone number (with its region code) or by
 * bind code (/couple/query) and pairs with them (/couple/bind).
 */
class SearchLoverRepository {

    suspend fun search(zone: String, phone: String?, bindCode: String?): BaseResponse<PartnerQueryResponse> =
        CoupleQueryApi.queryPartner(PartnerQueryRequest(zone = zone, phone = phone, bindCode = bindCode))

    suspend fun bind(zone: String, phone: String?, bindCode: String?): BaseResponse<Any> =
        CoupleBindRepository.bind(BindPartnerRequest(zone = zone, phone = phone, bindCode = bindCode, agree = 1))
}
