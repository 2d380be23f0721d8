/*
 * Forwards an OssGetTokenRequest to OssTokenApi.fetchOssToken and returns its
 * BaseResponse<OssGetTokenResponse> unchanged; no token is cached, so each call asks again.
 */
package gateway

import app.renratec.bind.repository.request.OssGetTokenRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.OssGetTokenResponse
import repository.OssTokenApi

object OssGetTokenGateway {
    val repository = OssTokenApi

    suspend fun fetchOssToken(request: OssGetTokenRequest): BaseResponse<OssGetTokenResponse> =
        repository.fetchOssToken(request)
}
