/*
 * Requests launch credentials by sending a default-constructed LaunchCredentialRequest to
 * "/launch/credential". The reply is typed as BaseResponse<LaunchStartupResponse>, the same
 * payload type the startup call uses.
 */
package repository

import app.renratec.bind.repository.request.LaunchCredentialRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LaunchStartupResponse
import network.HttpApiClient

object LaunchCredentialRepository {
    suspend fun fetchCredential(): BaseResponse<LaunchStartupResponse> =
        HttpApiClient.execute(
            "/launch/credential",
            LaunchCredentialRequest(),
            object : HttpApiClient.ResponseTypeToken<LaunchStartupResponse>() {}.type,
        )
}
