/*
 * Saves profile changes to "/profile/save" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.ProfileSaveRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ProfileSaveResponse
import network.HttpApiClient

object ProfileSaveApi {

    suspend fun saveProfile(
        request: ProfileSaveRequest
    ): BaseResponse<ProfileSaveResponse> {
        // The type token makes the reply data a ProfileSaveResponse inside the BaseResponse
        // wrapper.
        return HttpApiClient.execute(
            "/profile/save",
            request,
            ProfileSaveType().responseType()
        )
    }
}
