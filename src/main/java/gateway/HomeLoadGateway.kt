/*
 * Forwards the request to HomeLoadRepository.fetchHome and returns the BaseResponse of
 * HomeLoadResponse exactly as received, adding no caching, mapping or error handling.
 */
package gateway

import app.renratec.bind.repository.request.HomeLoadRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.HomeLoadResponse
import repository.HomeLoadRepository

object HomeLoadGateway {
    private val repository = HomeLoadRepository
    suspend fun fetchHomeLoad(request: HomeLoadRequest): BaseResponse<HomeLoadResponse> =
        repository.fetchHome(request)
}
