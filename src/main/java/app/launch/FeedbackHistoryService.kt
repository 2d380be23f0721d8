/*
 * Fetches one page of feedback history: pageSize and currentPage are wrapped into a
 * FeedbackHistoryRequest, and the gateway's response is returned unchanged, with no paging checks
 * or error handling here.
 */
package app.launch

import app.renratec.bind.repository.request.FeedbackHistoryRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.FeedbackHistoryResponse
import gateway.FeedbackHistoryGateway

object FeedbackHistoryService {

    suspend fun getFeedbackHistory(
        pageSize: Int,
        currentPage: Int,
    ): BaseResponse<FeedbackHistoryResponse> {
        val request = FeedbackHistoryRequest(
            pageSize = pageSize,
            currentPage = currentPage,
        )
        return FeedbackHistoryGateway.fetchFeedbackHistory(request)
    }
}
