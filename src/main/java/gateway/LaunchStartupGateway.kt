/*
 * Fetches startup data by passing the caller's LaunchStartupRequest to
 * LaunchStartupRepository.fetchStartup; LaunchStartupNoArgGateway returns the same response type
 * without taking a request.
 */
package gateway

import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LaunchStartupResponse
import repository.LaunchStartupRepository

object LaunchStartupGateway {
    private val repository = LaunchStartupRepository
    suspend fun fetchLaunchStartupWithRequest(request: LaunchStartupRequest): BaseResponse<LaunchStartupResponse> =
        repository.fetchStartup(request)
}
