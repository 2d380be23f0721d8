package gateway

import app.renratec.bind.repository.request.HomeBadgeClickRequest
import app.renratec.bind.repository.response.BaseResponse
import datasource.HomeBadgeClickRepository

/**
 * Delegates straight to HomeBadgeClickRepository; the payload type is Any, so callers should check
 * status only.
 */
object HomeBadgeClickGateway {
    private val repository = HomeBadgeClickRepository
    suspend fun reportHomeBadgeClick(request: HomeBadgeClickRequest): BaseResponse<Any> =
        repository.reportHomeBadgeClick(request)
}
