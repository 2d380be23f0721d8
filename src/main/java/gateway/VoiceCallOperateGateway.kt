package gateway

import app.renratec.bind.repository.request.VoiceCallOperateRequest
import datasource.VoiceCallOperateRepository

/**
 * Returns the repository's Boolean result directly, with no retry or logging here.
 */
object VoiceCallOperateGateway {
    private val repository = VoiceCallOperateRepository
    suspend fun operateVoiceCall(request: VoiceCallOperateRequest): Boolean =
        repository.operateVoiceCall(request)
}
