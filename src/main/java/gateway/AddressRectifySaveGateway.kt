/*
 * Forwards an AddressRectifySaveRequest to AddressRectifySaveApi.saveAddressRectify and returns
 * its BaseResponse as received, without checking it.
 */
package gateway

import app.renratec.bind.repository.request.AddressRectifySaveRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AddressRectifySaveApi

object AddressRectifySaveGateway {
    val repository = AddressRectifySaveApi

    suspend fun saveAddressRectify(request: AddressRectifySaveRequest): BaseResponse<Any> =
        repository.saveAddressRectify(request)
}
