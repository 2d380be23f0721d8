package gateway

import app.renratec.bind.repository.request.PositionRefreshRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.PositionRefreshService

/**
 * Delegates straight to PositionRefreshService; the result is BaseResponse of Any, with no
 * typed payload.
 */
object PositionRefreshGateway {
    private val repository = PositionRefreshService
    suspend fun refreshPosition(request: PositionRefreshRequest): BaseResponse<Any> =
        repository.refreshPosition(request)
}
