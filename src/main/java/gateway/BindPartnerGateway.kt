package gateway

import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.CoupleBindRepository

/**
 * Delegates straight to CoupleBindRepository; the payload type is Any, so callers should check
 * status only.
 */
object BindPartnerGateway {
    private val repository = CoupleBindRepository
    suspend fun bindPartner(request: BindPartnerRequest): BaseResponse<Any> =
        repository.bind(request)
}
