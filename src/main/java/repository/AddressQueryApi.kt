/*
 * Queries the address library through POST /address/query. Unlike most calls in this package, the
 * payload here is a list.
 */
package repository

import app.renratec.bind.repository.request.AddressQueryRequest
import app.renratec.bind.repository.response.AddressQueryResponse
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/**
 * 地址库
 * POST /address/query
 */
object AddressQueryApi {

    suspend fun queryAddress(request: AddressQueryRequest): BaseResponse<List<AddressQueryResponse>> {
        // Because the anonymous subclass captures List<AddressQueryResponse>, the element type
        // stays known to whatever reads the token.
        val responseType = object : HttpApiClient.ResponseTypeToken<List<AddressQueryResponse>>() {}
        return HttpApiClient.client.post("/address/query", request, responseType.type())
    }
}
