package gateway

import app.renratec.bind.repository.request.UnbindPartnerRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.UnbindPartnerRepository

object UnbindPartnerGateway {
    val repository = UnbindPartnerRepository

    /**
     * The payload type is Any; callers act on the response status.
     */
    suspend fun unbindPartner(request: UnbindPartnerRequest): BaseResponse<Any> =
        repository.unbindPartner(request)
}
