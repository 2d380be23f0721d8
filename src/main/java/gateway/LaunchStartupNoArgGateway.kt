package gateway

import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LaunchStartupResponse
import datasource.LaunchStartupNoArgRepository

/**
 * The no-argument variant; LaunchStartupGateway returns the same LaunchStartupResponse type but
 * takes a request.
 */
object LaunchStartupNoArgGateway {
    private val repository = LaunchStartupNoArgRepository
    suspend fun fetchLaunchStartup(): BaseResponse<LaunchStartupResponse> =
        repository.fetchLaunchStartup()
}
