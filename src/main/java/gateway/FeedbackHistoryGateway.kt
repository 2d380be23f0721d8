package gateway

import app.renratec.bind.repository.request.FeedbackHistoryRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.FeedbackHistoryResponse
import repository.FeedbackHistoryService

/**
 * Forwards the request to FeedbackHistoryService and passes its BaseResponse back unchanged,
 * adding no paging or filtering.
 */
object FeedbackHistoryGateway {
    private val repository = FeedbackHistoryService
    suspend fun fetchFeedbackHistory(request: FeedbackHistoryRequest): BaseResponse<FeedbackHistoryResponse> =
        repository.fetchFeedbackHistory(request)
}
