package gateway

import app.renratec.bind.repository.request.AddressTagDeleteRequest
import app.renratec.bind.repository.response.BaseResponse
import datasource.AddressTagDeleteRepository

/**
 * Delegates straight to AddressTagDeleteRepository; the result is BaseResponse of Any, with no
 * typed payload.
 */
object AddressTagDeleteGateway {
    private val repository = AddressTagDeleteRepository
    suspend fun deleteAddressTag(request: AddressTagDeleteRequest): BaseResponse<Any> =
        repository.deleteAddressTag(request)
}
