/*
 * Forwards an AddressQueryRequest to AddressQueryApi.queryAddress; the result wraps a list of
 * AddressQueryResponse entries and is returned without filtering.
 */
package gateway

import app.renratec.bind.repository.request.AddressQueryRequest
import app.renratec.bind.repository.response.AddressQueryResponse
import app.renratec.bind.repository.response.BaseResponse
import repository.AddressQueryApi

object AddressQueryGateway {
    val repository = AddressQueryApi

    suspend fun queryAddress(request: AddressQueryRequest): BaseResponse<List<AddressQueryResponse>> =
        repository.queryAddress(request)
}
