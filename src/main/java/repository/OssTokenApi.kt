/*
 * Requests a token from /thirdToken/oss with a POST and returns BaseResponse<OssGetTokenResponse>.
 * Nothing here caches the token, so each call makes a new request.
 */
package repository

import app.renratec.bind.repository.request.OssGetTokenRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.OssGetTokenResponse
import network.HttpApiClient

object OssTokenApi {

    suspend fun fetchOssToken(request: OssGetTokenRequest): BaseResponse<OssGetTokenResponse> {
        return HttpApiClient.client.post(
            "/thirdToken/oss",
            request,
            object : HttpApiClient.ResponseTypeToken<OssGetTokenResponse>() {}.type()
        )
    }
}
