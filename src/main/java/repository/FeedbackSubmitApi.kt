/*
 * Submits a feedback issue to "/feedback/issueSubmit" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.FeedbackSubmitRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object FeedbackSubmitApi {

    suspend fun submitIssue(
        request: FeedbackSubmitRequest,
    ): BaseResponse<Any> {
        // The payload is typed as Any, so only the BaseResponse wrapper is meaningful to callers.
        return HttpApiClient.execute(
            "/feedback/issueSubmit",
            request,
            FeedbackSubmitType().responseType()
        )
    }
}
