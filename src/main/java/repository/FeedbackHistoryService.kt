/*
 * Requests feedback history from /feedback/history through HttpApiClient. The anonymous
 * ResponseTypeToken keeps the generic BaseResponse<FeedbackHistoryResponse> type that erasure
 * would otherwise drop from a class literal.
 */
package repository

import network.HttpApiClient
import app.renratec.bind.repository.request.FeedbackHistoryRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.FeedbackHistoryResponse

object FeedbackHistoryService {
    suspend fun fetchFeedbackHistory(feedbackHistoryRequest: FeedbackHistoryRequest): BaseResponse<FeedbackHistoryResponse> = HttpApiClient.request(path = "/feedback/history", data = feedbackHistoryRequest, type = object : HttpApiClient.ResponseTypeToken<FeedbackHistoryResponse>() {}.type)
}
