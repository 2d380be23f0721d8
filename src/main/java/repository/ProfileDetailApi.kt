/*
 * Fetches profile details from "/profile/detail" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ProfileDetailResponse
import network.HttpApiClient

object ProfileDetailApi {

    suspend fun fetchProfile(
        request: ProfileDetailRequest
    ): BaseResponse<ProfileDetailResponse> {
        // The type token makes the payload a ProfileDetailResponse inside the BaseResponse
        // wrapper.
        return HttpApiClient.execute(
            "/profile/detail",
            request,
            ProfileDetailType().responseType()
        )
    }
}
