package gateway

import app.renratec.bind.repository.request.AddressRectifySaveRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AddressRectifySaveRepository

object AddressRectifySaveGateway {
    val repository = AddressRectifySaveRepository

    /**
     * The payload type is Any, so callers rely on the response status.
     */
    suspend fun saveAddressRectify(request: AddressRectifySaveRequest): BaseResponse<Any> =
        repository.saveAddressRectify(request)
}
