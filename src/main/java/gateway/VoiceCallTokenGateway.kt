package gateway

import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.VoiceCallGetTokenResponse
import request.VoiceCallTokenRequest
import datasource.VoiceCallTokenRepository

/**
 * The request type comes from package request, not the app.renratec.bind request package used by
 * the other gateways.
 */
object VoiceCallTokenGateway {
    private val repository = VoiceCallTokenRepository
    suspend fun fetchVoiceCallToken(request: VoiceCallTokenRequest): BaseResponse<VoiceCallGetTokenResponse> =
        repository.fetchVoiceCallToken(request)
}
