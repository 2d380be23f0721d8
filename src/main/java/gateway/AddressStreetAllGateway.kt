package gateway

import app.renratec.bind.repository.request.AddressStreetAllRequest
import app.renratec.bind.repository.response.AddressStreetAllResponse
import app.renratec.bind.repository.response.BaseResponse
import repository.AddressStreetAllService

/**
 * Delegates to AddressStreetAllService unchanged, returning its BaseResponse as is, with no
 * unwrapping or error mapping here.
 */
object AddressStreetAllGateway {
    private val repository = AddressStreetAllService
    suspend fun fetchAddressStreetAll(request: AddressStreetAllRequest): BaseResponse<AddressStreetAllResponse> =
        repository.fetchAllStreets(request)
}
