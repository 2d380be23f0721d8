/*
 * Passes an UnbindPartnerRequest to CoupleUnbindApi.unbindPartner and returns the BaseResponse
 * unchanged; no local state is cleared here.
 */
package gateway

import app.renratec.bind.repository.request.UnbindPartnerRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.CoupleUnbindApi

object UnbindPartnerGateway {
    val repository = CoupleUnbindApi

    suspend fun unbindPartner(request: UnbindPartnerRequest): BaseResponse<Any> =
        repository.unbindPartner(request)
}
