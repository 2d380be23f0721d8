/*
 * Saves an address tag by passing the request unchanged to its gateway and returning the
 * BaseResponse to the caller unchecked.
 */
package app.launch

import app.renratec.bind.repository.request.AddressTagSaveRequest
import app.renratec.bind.repository.response.AddressTagSaveResponse
import app.renratec.bind.repository.response.BaseResponse
import gateway.AddressTagSaveGateway

object AddressTag {

    suspend fun saveTag(request: AddressTagSaveRequest): BaseResponse<AddressTagSaveResponse> {
        return AddressTagSaveGateway.saveAddressTag(request)
    }
}
