/*
 * Posts a PromoSlotAllRequest to the "/operation/all" path through HttpApiClient and reads the
 * reply as BaseResponse<PromoSlotAllResponse> via a ResponseTypeToken.
 */
package repository

import app.renratec.bind.repository.request.PromoSlotAllRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.PromoSlotAllResponse
import network.HttpApiClient

object PromoSlotAllRepository {
    suspend fun fetchAll(request: PromoSlotAllRequest): BaseResponse<PromoSlotAllResponse> =
        HttpApiClient.execute(
            "/operation/all",
            request,
            object : HttpApiClient.ResponseTypeToken<PromoSlotAllResponse>() {}.type,
        )
}
