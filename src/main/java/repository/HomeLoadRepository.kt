/*
 * Sends a HomeLoadRequest to "/home/load" through HttpApiClient. An anonymous ResponseTypeToken
 * subclass captures HomeLoadResponse as the payload type of the returned BaseResponse.
 */
package repository

import app.renratec.bind.repository.request.HomeLoadRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.HomeLoadResponse
import network.HttpApiClient

object HomeLoadRepository {
    suspend fun fetchHome(request: HomeLoadRequest): BaseResponse<HomeLoadResponse> =
        HttpApiClient.execute(
            "/home/load",
            request,
            object : HttpApiClient.ResponseTypeToken<HomeLoadResponse>() {}.type,
        )
}
