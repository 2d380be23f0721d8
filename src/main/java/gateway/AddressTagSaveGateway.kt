package gateway

import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.response.AddressTagSaveResponse
import app.renratec.bind.repository.response.BaseResponse
import repository.AddressTagSaveApi

/**
 * Delegates straight to AddressTagSaveApi, returning its typed AddressTagSaveResponse
 * wrapped in BaseResponse without any changes.
 */
object AddressTagSaveGateway {
    private val repository = AddressTagSaveApi
    suspend fun saveAddressTag(request: AddressTagSaveRequest): BaseResponse<AddressTagSaveResponse> =
        repository.saveTag(request)
}
