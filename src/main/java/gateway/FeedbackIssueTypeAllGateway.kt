/*
 * Forwards the request to FeedbackIssueTypeApi.fetchIssueTypes and returns its BaseResponse
 * unchanged; unlike most gateways here, the payload is a List of FeedbackIssueTypeAllResponse.
 */
package gateway

import app.renratec.bind.repository.request.FeedbackIssueTypeAllRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.FeedbackIssueTypeAllResponse
import repository.FeedbackIssueTypeApi

object FeedbackIssueTypeAllGateway {
    private val repository = FeedbackIssueTypeApi
    suspend fun fetchFeedbackIssueTypeAll(
        request: FeedbackIssueTypeAllRequest
    ): BaseResponse<List<FeedbackIssueTypeAllResponse>> =
        repository.fetchIssueTypes(request)
}
