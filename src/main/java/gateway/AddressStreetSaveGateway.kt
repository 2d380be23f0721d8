package gateway

import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AddressStreetSaveService

/**
 * Delegates straight to AddressStreetSaveService; the payload type is Any, so callers should
 * check status only.
 */
object AddressStreetSaveGateway {
    private val repository = AddressStreetSaveService
    suspend fun saveAddressStreet(request: AddressStreetSaveRequest): BaseResponse<Any> =
        repository.saveAddressStreet(request)
}
