package gateway

import app.renratec.bind.repository.request.FeedbackSubmitRequest
import app.renratec.bind.repository.response.BaseResponse
import repository.FeedbackSubmitApi

/**
 * Delegates straight to FeedbackSubmitApi; the payload type is Any, so callers should check
 * status only.
 */
object FeedbackSubmitGateway {
    private val repository = FeedbackSubmitApi
    suspend fun submitFeedback(request: FeedbackSubmitRequest): BaseResponse<Any> =
        repository.submitIssue(request)
}
