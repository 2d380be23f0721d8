/*
 * Fetches promo slots through PromoSlotAllRepository.fetchAll and returns the response unchanged;
 * it does not write to PromoSlotAllCache, which stores entities through a separate object.
 */
package gateway

import app.renratec.bind.repository.request.PromoSlotAllRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.PromoSlotAllResponse
import repository.PromoSlotAllRepository

object PromoSlotAllGateway {
    private val repository = PromoSlotAllRepository
    suspend fun fetchPromoSlotAll(request: PromoSlotAllRequest): BaseResponse<PromoSlotAllResponse> =
        repository.fetchAll(request)
}
