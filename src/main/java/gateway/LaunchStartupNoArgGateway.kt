/*
 * Fetches a LaunchStartupResponse with no request argument by calling
 * LaunchCredentialRepository.fetchCredential, and returns its BaseResponse unchanged.
 */
package gateway

import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.LaunchStartupResponse
import repository.LaunchCredentialRepository

object LaunchStartupNoArgGateway {
    private val repository = LaunchCredentialRepository
    suspend fun fetchLaunchStartup(): BaseResponse<LaunchStartupResponse> =
        repository.fetchCredential()
}
