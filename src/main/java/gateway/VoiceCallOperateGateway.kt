/*
 * Forwards the voice call operate request to VoiceCallOperateApi and returns the Boolean it
 * produces, unchanged.
 */
package gateway

import app.renratec.bind.repository.request.VoiceCallOperateRequest
import repository.VoiceCallOperateApi

object VoiceCallOperateGateway {
    private val repository = VoiceCallOperateApi
    suspend fun operateVoiceCall(request: VoiceCallOperateRequest): Boolean =
        repository.operateVoiceCall(request)
}
