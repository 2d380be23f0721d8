/*
 * Requests a voice call token from "/voiceCall/getToken" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.VoiceCallGetTokenResponse
import network.HttpApiClient
import request.VoiceCallTokenRequest

object VoiceCallTokenApi {

    suspend fun fetchVoiceToken(
        request: VoiceCallTokenRequest,
    ): BaseResponse<VoiceCallGetTokenResponse> {
        // The type token makes the payload a VoiceCallGetTokenResponse inside the BaseResponse
        // wrapper.
        return HttpApiClient.execute(
            "/voiceCall/getToken",
            request,
            VoiceCallTokenType().responseType()
        )
    }
}
