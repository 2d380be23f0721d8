/*
 * Sends an AddressStreetSaveRequest to /address/streetSave through HttpApiClient. The payload is
 * typed as Any, so callers get only the BaseResponse wrapper.
 */
package repository

import network.HttpApiClient
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.response.BaseResponse

object AddressStreetSaveService {
    suspend fun saveAddressStreet(addressStreetSaveRequest: AddressStreetSaveRequest): BaseResponse<Any> = HttpApiClient.request(path = "/address/streetSave", data = addressStreetSaveRequest, type = object : HttpApiClient.ResponseTypeToken<Any>() {}.type)
}
