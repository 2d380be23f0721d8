package gateway

import app.renratec.bind.repository.request.GuestPassRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.GuestPassResponse
import repository.GuestPassApi

/**
 * Forwards the request to GuestPassApi and returns its BaseResponse unchanged, with no
 * extra handling here.
 */
object GuestPassGateway {
    private val repository = GuestPassApi
    suspend fun fetchGuestPass(request: GuestPassRequest): BaseResponse<GuestPassResponse> =
        repository.fetchGuestPass(request)
}
