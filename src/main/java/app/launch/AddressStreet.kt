/*
 * Forwards address calls to their gateways: deleting a tag, fetching all streets and saving a
 * street. Each suspend method passes its request unchanged and returns the gateway's BaseResponse
 * as it comes back, with no checks of its own, so callers must read the result codes.
 */
package app.launch

import app.renratec.bind.repository.request.AddressStreetAllRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.request.AddressTagDeleteRequest
import app.renratec.bind.repository.response.AddressStreetAllResponse
import app.renratec.bind.repository.response.BaseResponse
import gateway.AddressTagDeleteGateway
import gateway.AddressStreetAllGateway
import gateway.AddressStreetSaveGateway

object AddressStreet {

    suspend fun deleteTag(request: AddressTagDeleteRequest): BaseResponse<Any> {
        return AddressTagDeleteGateway.deleteAddressTag(request)
    }

    suspend fun getAllStreets(request: AddressStreetAllRequest): BaseResponse<AddressStreetAllResponse> {
        return AddressStreetAllGateway.fetchAddressStreetAll(request)
    }

    suspend fun saveStreet(request: AddressStreetSaveRequest): BaseResponse<Any> {
        return AddressStreetSaveGateway.saveAddressStreet(request)
    }
}
