/*
 * Fetches the current promotion as a GuestPassResponse from "/promotion/current" through the
 * shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.GuestPassRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.GuestPassResponse
import network.HttpApiClient

object GuestPassApi {

    suspend fun fetchGuestPass(
        request: GuestPassRequest,
    ): BaseResponse<GuestPassResponse> {
        // The type token tells the client to read the data as a GuestPassResponse.
        return HttpApiClient.execute(
            "/promotion/current",
            request,
            GuestPassType().responseType(),
        )
    }
}
