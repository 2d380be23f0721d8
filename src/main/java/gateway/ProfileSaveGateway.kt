package gateway

import app.renratec.bind.repository.request.ProfileSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ProfileSaveResponse
import repository.ProfileSaveApi

/**
 * Delegates straight to ProfileSaveApi, returning its typed ProfileSaveResponse wrapped in
 * BaseResponse without changes.
 */
object ProfileSaveGateway {
    private val repository = ProfileSaveApi
    suspend fun saveProfile(request: ProfileSaveRequest): BaseResponse<ProfileSaveResponse> =
        repository.saveProfile(request)
}
