package gateway

import app.renratec.bind.repository.request.HomeBadgeClickRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.HomeBadgeClickApi

/**
 * Delegates straight to HomeBadgeClickApi; the payload type is Any, so callers should check
 * status only.
 */
object HomeBadgeClickGateway {
    private val repository = HomeBadgeClickApi
    suspend fun reportHomeBadgeClick(request: HomeBadgeClickRequest): BaseResponse<Any> =
        repository.recordBadgeClick(request)
}
