/*
 * Forwards a CallVoipRequest to CallVoipRepository.sendCallVoip and returns its Boolean result
 * unchanged.
 */
package gateway

import app.renratec.bind.repository.request.CallVoipRequest
import repository.CallVoipRepository

object CallVoipGateway {
    private val repository = CallVoipRepository
    suspend fun callVoip(request: CallVoipRequest): Boolean = repository.sendCallVoip(request)
}
