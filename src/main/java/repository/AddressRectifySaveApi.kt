/*
 * Submits a place report through POST /address/rectifySave and returns the bare BaseResponse<Any>
 * envelope.
 */
package repository

import app.renratec.bind.repository.request.AddressRectifySaveRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

/**
 * 地址库-地点消息提报
 * POST /address/rectifySave
 */
object AddressRectifySaveApi {

    suspend fun saveAddressRectify(request: AddressRectifySaveRequest): BaseResponse<Any> {
        // No body shape is expected, so Any is the declared payload type.
        val responseType = object : HttpApiClient.ResponseTypeToken<Any>() {}
        return HttpApiClient.client.post("/address/rectifySave", request, responseType.type())
    }
}
