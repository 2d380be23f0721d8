package gateway

import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ProfileDetailResponse
import repository.ProfileDetailApi

/**
 * Forwards the request to ProfileDetailApi and returns its BaseResponse exactly as
 * received, with no mapping here.
 */
object ProfileDetailGateway {
    private val repository = ProfileDetailApi
    suspend fun fetchProfileDetail(request: ProfileDetailRequest): BaseResponse<ProfileDetailResponse> =
        repository.fetchProfile(request)
}
