package gateway

import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import datasource.AddressStreetSaveRepository

/**
 * Delegates straight to AddressStreetSaveRepository; the payload type is Any, so callers should
 * check status only.
 */
object AddressStreetSaveGateway {
    private val repository = AddressStreetSaveRepository
    suspend fun saveAddressStreet(request: AddressStreetSaveRequest): BaseResponse<Any> =
        repository.saveAddressStreet(request)
}
