package gateway

import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.VoiceCallGetTokenResponse
import request.VoiceCallTokenRequest
import repository.VoiceCallTokenApi

/**
 * The request type comes from package request, not the app.renratec.bind request package used by
 * the other gateways.
 */
object VoiceCallTokenGateway {
    private val repository = VoiceCallTokenApi
    suspend fun fetchVoiceCallToken(request: VoiceCallTokenRequest): BaseResponse<VoiceCallGetTokenResponse> =
        repository.fetchVoiceToken(request)
}
