/*
 * Sends an AddressStreetAllRequest to /address/streetAll through HttpApiClient. The anonymous
 * ResponseTypeToken subclass keeps the generic BaseResponse<AddressStreetAllResponse> type, which
 * a plain class literal would lose to erasure.
 */
package repository

import network.HttpApiClient
import app.renratec.bind.repository.request.AddressStreetAllRequest
import app.renratec.bind.repository.response.AddressStreetAllResponse
import app.renratec.bind.repository.response.BaseResponse

object AddressStreetAllService {
    suspend fun fetchAllStreets(addressStreetAllRequest: AddressStreetAllRequest): BaseResponse<AddressStreetAllResponse> = HttpApiClient.request(path = "/address/streetAll", data = addressStreetAllRequest, type = object : HttpApiClient.ResponseTypeToken<AddressStreetAllResponse>() {}.type)
}
