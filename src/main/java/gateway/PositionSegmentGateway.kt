package gateway

import app.renratec.bind.repository.request.PositionSegmentRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.PositionSegmentResponse
import repository.PositionSegmentApi

/**
 * Forwards the request to PositionSegmentApi and returns its BaseResponse unchanged, with
 * no transformation in this object.
 */
object PositionSegmentGateway {
    private val repository = PositionSegmentApi
    suspend fun fetchPositionSegment(request: PositionSegmentRequest): BaseResponse<PositionSegmentResponse> =
        repository.fetchSegment(request)
}
