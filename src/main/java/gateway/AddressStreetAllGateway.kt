package gateway

import app.renratec.bind.repository.request.AddressStreetAllRequest
import app.renratec.bind.repository.response.AddressStreetAllResponse
import app.renratec.bind.repository.response.BaseResponse
import datasource.AddressStreetAllRepository

/**
 * Delegates to AddressStreetAllRepository unchanged, returning its BaseResponse as is, with no
 * unwrapping or error mapping here.
 */
object AddressStreetAllGateway {
    private val repository = AddressStreetAllRepository
    suspend fun fetchAddressStreetAll(request: AddressStreetAllRequest): BaseResponse<AddressStreetAllResponse> =
        repository.fetchAddressStreetAll(request)
}
