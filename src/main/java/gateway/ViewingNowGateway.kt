/*
 * Sends the request through ViewingNowHeartbeatApi.sendHeartbeat and returns its Boolean result
 * unchanged.
 */
package gateway

import app.renratec.bind.repository.request.ViewingNowRequest
import repository.ViewingNowHeartbeatApi

object ViewingNowGateway {
    private val repository = ViewingNowHeartbeatApi
    suspend fun checkViewingNow(request: ViewingNowRequest): Boolean = repository.sendHeartbeat(request)
}
