/*
 * Sends the caller's LaunchStartupRequest to "/launch/startup" through HttpApiClient and returns
 * BaseResponse<LaunchStartupResponse>. The payload type is supplied by an anonymous
 * ResponseTypeToken.
 */
package repository

import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LaunchStartupResponse
import network.HttpApiClient

object LaunchStartupRepository {
    suspend fun fetchStartup(request: LaunchStartupRequest): BaseResponse<LaunchStartupResponse> =
        HttpApiClient.execute(
            "/launch/startup",
            request,
            object : HttpApiClient.ResponseTypeToken<LaunchStartupResponse>() {}.type,
        )
}
