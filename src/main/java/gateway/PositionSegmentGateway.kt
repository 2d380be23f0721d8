package gateway

import app.renratec.bind.repository.request.PositionSegmentRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.PositionSegmentResponse
import datasource.PositionSegmentRepository

/**
 * Forwards the request to PositionSegmentRepository and returns its BaseResponse unchanged, with
 * no transformation in this object.
 */
object PositionSegmentGateway {
    private val repository = PositionSegmentRepository
    suspend fun fetchPositionSegment(request: PositionSegmentRequest): BaseResponse<PositionSegmentResponse> =
        repository.fetchPositionSegment(request)
}
