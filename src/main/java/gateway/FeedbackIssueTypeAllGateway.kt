package gateway

import app.renratec.bind.repository.request.FeedbackIssueTypeAllRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.FeedbackIssueTypeAllResponse
import datasource.FeedbackIssueTypeAllRepository

/**
 * Unlike most gateways here, the payload is a List, so an empty list is a possible result distinct
 * from failure.
 */
object FeedbackIssueTypeAllGateway {
    private val repository = FeedbackIssueTypeAllRepository
    suspend fun fetchFeedbackIssueTypeAll(
        request: FeedbackIssueTypeAllRequest
    ): BaseResponse<List<FeedbackIssueTypeAllResponse>> =
        repository.fetchFeedbackIssueTypeAll(request)
}
