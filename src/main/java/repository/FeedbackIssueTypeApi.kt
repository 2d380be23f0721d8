/*
 * Fetches all feedback issue types from "/feedback/issueTypeAll" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.FeedbackIssueTypeAllRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.FeedbackIssueTypeAllResponse
import network.HttpApiClient

object FeedbackIssueTypeApi {

    suspend fun fetchIssueTypes(
        request: FeedbackIssueTypeAllRequest,
    ): BaseResponse<List<FeedbackIssueTypeAllResponse>> {
        // The type token makes the payload a list of FeedbackIssueTypeAllResponse, not a single
        // object.
        return HttpApiClient.execute(
            "/feedback/issueTypeAll",
            request,
            FeedbackIssueTypeType().responseType()
        )
    }
}
