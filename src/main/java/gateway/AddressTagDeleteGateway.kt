package gateway

import app.renratec.bind.repository.request.AddressTagDeleteRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.AddressTagDeleteApi

/**
 * Delegates straight to AddressTagDeleteApi; the result is BaseResponse of Any, with no
 * typed payload.
 */
object AddressTagDeleteGateway {
    private val repository = AddressTagDeleteApi
    suspend fun deleteAddressTag(request: AddressTagDeleteRequest): BaseResponse<Any> =
        repository.deleteTag(request)
}
